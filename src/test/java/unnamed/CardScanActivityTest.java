/*
 * Runs CardScanActivity under Robolectric along each path the screen can take: the first scan
 * layout and the permission request, opening and releasing a camera once the test fires the
 * surface callbacks, falling back to manual entry when no camera exists or it refuses its
 * parameters, the orientation swap driven by a fake accelerometer, and the typed-entry results.
 * Camera info is added per test and cleared after each, and helpers reach views by child position,
 * so they depend on the order in which the activity and scan view add them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import scanpay.it.manager.CameraManager;
import scanpay.it.manager.OrientationManager.OrientationScan;

@RunWith(RobolectricTestRunner.class)
public class CardScanActivityTest {

    @After
    public void clearCameras() {
        // Clears cameras added with addCameraInfo so each test starts with none, as
        // noCameraOpensManualEntry needs.
        ShadowCamera.clearCameraInfo();
    }

    private static View content(Activity activity) {
        // android.R.id.content holds the view given to setContentView, so child 0 is the scan view
        // or the manual layout, whichever was set last.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // Robolectric fires no surface callbacks, so the test does as the device would.
    private static FakeSurfaceHolder surfaceCreatedAndChanged(CardScanView scanView) {
        // Child 0 of the scan view is its SurfaceView; the shadow's fake holder keeps the
        // callbacks registered on it.
        FakeSurfaceHolder holder = shadowOf((SurfaceView) scanView.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            // 480 by 640 is a portrait surface; the camera test expects the preview size with
            // these swapped.
            callback.surfaceChanged(holder, 0, 480, 640);
        }
        return holder;
    }

    private static Activity manualEntry() {
        // setupActivity runs create, start and resume, so the scan screen is up before the click
        // that is expected to swap in the manual layout.
        Activity activity = Robolectric.setupActivity(CardScanActivity.class);
        ((CardScanView) content(activity)).manualEntryButton.performClick();
        return activity;
    }

    // Types as a user does, one digit at a time.
    private static EditText typeNumber(Activity activity, String digits) {
        // The EditText is child 0 of the manual layout and the logo child 1.
        EditText field = (EditText) ((ViewGroup) content(activity)).getChildAt(0);
        for (char digit : digits.toCharArray()) {
            // Each append runs the formatter's watcher, so grouping and the final check happen
            // after every digit.
            field.append(String.valueOf(digit));
        }
        return field;
    }

    @Test
    public void startShowsTheScanScreenAndAsksForTheCamera() {
        // No camera is added and no surface callback fired, so the scan screen stays although none
        // exists.
        Activity activity = Robolectric.setupActivity(CardScanActivity.class);

        CardScanView scanView = (CardScanView) content(activity);
        assertTrue(scanView.getChildAt(0) instanceof SurfaceView);
        assertEquals(View.VISIBLE, scanView.guideFrame.getVisibility());
        assertEquals(View.INVISIBLE, scanView.cardFrame.getVisibility());
        assertEquals("Hold your card here", scanView.holdCardText.getText().toString());
        assertEquals("Manual entry", scanView.manualEntryButton.getText().toString());
        TextView securityText = (TextView) scanView.securityLayout.getChildAt(0);
        // Compared through Translator so the test follows whatever text is set there.
        assertEquals(Translator.getInstance().translate("Security Message"), securityText.getText().toString());
        assertNotNull(securityText.getCompoundDrawables()[0]);
        assertNotNull(((BitmapDrawable) scanView.cardExampleImage.getDrawable()).getBitmap());
        // Robolectric grants no permission by default, so onCreate's API 23 check makes the
        // request.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void surfaceOpensTheCameraStartsThePreviewAndReleasesIt() {
        // One camera with default info, so opening it can succeed.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity activity = Robolectric.setupActivity(CardScanActivity.class);
        CardScanView scanView = (CardScanView) content(activity);

        FakeSurfaceHolder holder = surfaceCreatedAndChanged(scanView);

        // The first surface callback is taken to be the CameraManager; its camera is the one
        // opened for the surface.
        Camera camera = ((CameraManager) holder.getCallbacks().iterator().next()).getCamera();
        // A 90 degree display turn and a 640 by 480 preview, the reverse of the 480 by 640
        // surface.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals(640, camera.getParameters().getPreviewSize().width);
        assertEquals(480, camera.getParameters().getPreviewSize().height);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
        // The preview draws to the surface's own holder and has started.
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        assertTrue(shadowOf(camera).isPreviewing());
        // A working camera leaves the scan screen in place instead of falling back to manual
        // entry.
        assertSame(scanView, content(activity));

        // Only surfaceDestroyed is fired here, and the camera is expected released by it.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    // A device that refuses the preview size: the camera opens, but its parameters don't take.
    @Implements(Camera.class)
    public static class RefusingCamera extends ShadowCamera {
        /**
         * Set to the shadow whose setParameters ran, so the test can check that same camera was
         * released.
         */
        static RefusingCamera refused;

        @Implementation
        protected void setParameters(Camera.Parameters params) {
            refused = this;
            throw new RuntimeException("setParameters failed");
        }
    }

    @Test
    @Config(shadows = RefusingCamera.class)
    public void aCameraThatCannotBeConfiguredIsReleased() {
        // A camera exists, so the failure comes from configuring it, not from opening it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity activity = Robolectric.setupActivity(CardScanActivity.class);

        surfaceCreatedAndChanged((CardScanView) content(activity));

        assertTrue(RefusingCamera.refused.isReleased());
        // The failure ends in manual entry: the content is now a layout whose first child is the
        // EditText.
        assertTrue(((ViewGroup) content(activity)).getChildAt(0) instanceof EditText);
    }

    @Test
    public void noCameraOpensManualEntry() {
        // No camera info is added, so opening fails once the surface appears.
        Activity activity = Robolectric.setupActivity(CardScanActivity.class);

        surfaceCreatedAndChanged((CardScanView) content(activity));

        assertTrue(((ViewGroup) content(activity)).getChildAt(0) instanceof EditText);
    }

    // A recording canvas: which hole CutoutView leaves open.
    private static Rect hole(CutoutView cutoutView) {
        // A one-slot array lets the anonymous Canvas hand the rectangle back.
        final Rect[] hole = new Rect[1];
        cutoutView.draw(new Canvas() {
            @Override
            public boolean clipRect(Rect rect, Region.Op op) {
                // CutoutView must clip with DIFFERENCE, so only the area outside the hole is
                // painted.
                assertEquals(Region.Op.DIFFERENCE, op);
                // Copied, so later changes to the view's Rect cannot alter what was recorded.
                hole[0] = new Rect(rect);
                return true;
            }
        });
        return hole[0];
    }

    @Test
    public void turningTheDeviceSwapsTheFramesAndTheHole() {
        // Built without setup so the accelerometer can be added before resume enables the
        // OrientationManager.
        ActivityController<CardScanActivity> controller = Robolectric.buildActivity(CardScanActivity.class);
        SensorManager sensorManager =
                (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        // setup runs create, start and resume; resume enables orientation listening.
        CardScanView scanView = (CardScanView) content(controller.setup().get());
        Rect landscape = hole(scanView.cutoutView);
        // Before any reading the landscape hole, holes[0], is used: wider than tall.
        assertTrue(landscape.width() > landscape.height());

        // Gravity along x: the device is turned 90 degrees, to the right.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {-9.8f, 0, 0}).setTimestamp(1).build());
        // Runs what the sensor event queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // RIGHT swaps the frames: the card frame shows and the guide hides.
        assertEquals(OrientationScan.RIGHT, scanView.orientation);
        assertEquals(View.VISIBLE, scanView.cardFrame.getVisibility());
        assertEquals(View.INVISIBLE, scanView.guideFrame.getVisibility());
        // Turned right, the left marker serves as the top indicator and the bottom marker as the
        // left one.
        assertSame(scanView.leftMarker, scanView.getTopIndicator());
        assertSame(scanView.bottomMarker, scanView.getLeftIndicator());
        Rect sideways = hole(scanView.cutoutView);
        // A taller-than-wide hole means cardShown is now set and holes[1] is used.
        assertTrue(sideways.height() > sideways.width());

        // Upright again.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 9.8f, 0}).setTimestamp(2).build());
        // Again lets the queued work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The guide frame is back and the card frame hidden.
        assertEquals(View.VISIBLE, scanView.guideFrame.getVisibility());
        assertEquals(View.INVISIBLE, scanView.cardFrame.getVisibility());
        assertSame(scanView.topGuide, scanView.getTopIndicator());
        // Rect equality compares the four edges, so the hole is the same size and place as at the
        // start.
        assertEquals(landscape, hole(scanView.cutoutView));
    }

    @Test
    public void manualEntryEndsWithAValidNumber() {
        Activity activity = manualEntry();

        // Mastercard's sample number passes Luhn, so the sixteenth digit ends the activity.
        typeNumber(activity, "5555555555554444");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned number has its separators removed.
        assertEquals("5555555555554444",
                shadowOf(activity).getResultIntent().getStringExtra(CardScanActivity.EXTRA_NUMBER));
    }

    @Test
    public void manualEntryCutsANumberThatFailsLuhn() {
        Activity activity = manualEntry();

        // Ends in 2 where 4111111111111111 passes Luhn, so the last digit typed is cut.
        EditText field = typeNumber(activity, "4111111111111112");

        // Fifteen digits remain, with two-space separators and none trailing.
        assertEquals("4111  1111  1111  111", field.getText().toString());
        // The Visa prefix still matched, so a logo is shown, and the activity stays open.
        assertNotNull(((ImageView) ((ViewGroup) content(activity)).getChildAt(1)).getDrawable());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void manualEntryLeavesAnUnknownNumberAsTyped() {
        Activity activity = manualEntry();

        // 37828 starts with 3, which neither formatter matches.
        EditText field = typeNumber(activity, "37828");

        assertEquals("37828", field.getText().toString());
        // No logo is shown, and the text gained no separators.
        assertNull(((ImageView) ((ViewGroup) content(activity)).getChildAt(1)).getDrawable());
    }
}
