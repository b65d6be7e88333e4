/*
 * Two camera choices: the facing camera and the back camera.
 */
package scanpay.it.manager;

public enum CameraType {
    FACING_CAMERA, BACK_CAMERA
}
