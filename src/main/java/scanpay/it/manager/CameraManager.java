/*
 * Opens and configures a camera when the preview surface is created, attaches it to that surface,
 * and tells the listener on each surface change whether a camera is held. The single camera field
 * is the state shared by the surface callbacks, stopCamera and getCamera. surfaceCreated must run
 * before surfaceChanged for the listener to learn of a ready camera, and surfaceDestroyed or
 * stopCamera releases it.
 */
package scanpay.it.manager;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import unnamed.CameraEventListener;
import unnamed.CameraUnavailableException;

public final class CameraManager implements Callback {
    private Camera camera;
    private CameraEventListener listener;

    public CameraManager(CameraEventListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    private static Camera openCamera() {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { // Device below API Level 9
            // Camera.open() with no index opens the first back-facing camera; if configuring
            // fails, the camera is released before rethrowing so it is not left locked.
            final Camera cameraInstance = Camera.open();
            if(cameraInstance == null) {
                throw new CameraUnavailableException();
            }
            try {
                configureCamera(cameraInstance);
            } catch (final RuntimeException e) {
                cameraInstance.release();
                throw e;
            }
            return cameraInstance;
        } else { // Device with API Level 9 +
            final CameraInfo cameraInfo = new CameraInfo();
            final int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                // A camera that is in use or fails to open or configure throws RuntimeException; one
                // that opened is released, and the loop moves on to the next index.
                Camera candidate = null;
                try {
                    candidate = Camera.open(i);
                    Camera.getCameraInfo(i, cameraInfo);
                    CameraType type;
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        type = CameraType.FACING_CAMERA;
                    } else {
                        type = CameraType.BACK_CAMERA;
                    }
                    configureCamera(candidate);
                    // The first index that both opens and configures is returned whichever way it
                    // faces, so if camera 0 is busy, camera 1 is used.
                    return candidate;
                } catch (final RuntimeException ignored) {
                    if (candidate != null) candidate.release();
                }
            }
        }
        // Reached when there are no cameras or every one fails; surfaceCreated then throws on
        // setPreviewDisplay, and its catch leaves camera null.
        return null;
    }

    /* Prepares the camera parameters.*/
    private static void configureCamera(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        // Rotates the preview 90 degrees for a portrait screen; the rotation key below sets the
        // rotation recorded for captured pictures.
        camera.setDisplayOrientation(90);
        params.setPreviewSize(640, 480);

        if (params.getSupportedFocusModes() != null &&
                params.getSupportedFocusModes().indexOf(Camera.Parameters.FOCUS_MODE_AUTO) != -1) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        params.set("orientation", "portrait");
        params.set("rotation", 90);
        // setParameters throws RuntimeException if the device rejects a value, and openCamera
        // catches it.
        camera.setParameters(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If opening or attaching the preview fails, camera is released to null and surfaceChanged
        // reports it as unavailable.
        try {
            camera = openCamera();
            // Before Honeycomb a camera preview surface must be of push-buffer type.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            camera.setPreviewDisplay(holder);
        } catch (Exception ignored) {
            stopCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            listener.onCameraReady(this);
        } else {
            listener.onCameraUnavailable();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCamera();
    }

    /**
     * Does nothing when no camera is held, so calling it twice or after a failed open has no
     * effect; autofocus and the preview callback are cleared before the preview stops and the
     * camera is released.
     */
    public final void stopCamera() {
        if(camera != null) {
            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public final Camera getCamera() {
        return camera;
    }
}
