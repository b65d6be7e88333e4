/*
 * A single error kind, CAMERA_UNAVAILABLE, with no other values.
 */
package scanpay.it.utils;

public enum SPErrorType {
    CAMERA_UNAVAILABLE
}
