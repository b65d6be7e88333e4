/*
 * Told either that the camera is ready, with its CameraManager, or unavailable.
 */
package unnamed;

import scanpay.it.manager.CameraManager;

public interface CameraEventListener {

    void onCameraReady(CameraManager manager);

    void onCameraUnavailable();
}
