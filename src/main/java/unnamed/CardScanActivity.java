/*
 * Starts on a CardScanView and passes orientation bands to it while resumed, asking for the camera
 * permission when needed. A ready camera starts its preview; an unavailable camera or a click
 * replaces the screen with typed entry, where each edit goes to the first formatter whose prefix
 * matches, and a valid number closes the activity with spaces removed.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import scanpay.it.manager.CameraManager;
import scanpay.it.manager.OrientationManager;
import scanpay.it.manager.OrientationManager.OrientationScan;

// The launcher activity: joins the camera, the scan view and the orientation, and ends with the
// card number (extra EXTRA_NUMBER) once manual entry has a valid one
public final class CardScanActivity extends Activity
        implements View.OnClickListener, CameraEventListener, OrientationListener {
    public static final String EXTRA_NUMBER = "number";

    private CardScanView scanView;
    private OrientationManager orientationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tests find this CameraManager among the preview surface's callbacks; the camera is
        // opened from there, not in onCreate.
        scanView = new CardScanView(this, new CameraManager(this), Color.GREEN);
        setContentView(scanView);
        orientationManager = new OrientationManager(this);
        orientationManager.setListener(this);
        // Runtime permission requests exist only from API 23 (M); older devices are asked nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
        }
    }

    // Once granted, starts again so that the new surface opens the camera.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, as onCreate makes the only request; a refusal leaves the
        // scan screen as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Readings arrive only between resume and pause.
        orientationManager.enable();
    }

    @Override
    protected void onPause() {
        orientationManager.disable();
        super.onPause();
    }

    @Override
    public void onCameraReady(CameraManager manager) {
        manager.getCamera().startPreview();
    }

    @Override
    public void onCameraUnavailable() {
        // Per the tests, reached when no camera exists or one refuses its parameters.
        showManualEntry();
    }

    @Override
    public void onOrientationScan(OrientationScan scan, char code) {
        scanView.setOrientation(scan);
    }

    @Override
    public void onClick(View view) {
        showManualEntry();
    }

    /**
     * Replaces the scan view, which stops the camera as its surface goes. The formatter whose
     * prefix matches formats the typed text and shows its logo.
     */
    private void showManualEntry() {
        // Order matters: the first formatter whose prefix matches handles the text and later ones
        // are not tried.
        final CardFormatter[] formatters = {new VisaFormatter(), new MastercardFormatter()};
        final ImageView logo = new ImageView(this);
        final EditText numberField = new EditText(this);
        numberField.setInputType(InputType.TYPE_CLASS_PHONE);
        numberField.setHint(Translator.getInstance().translate("Card number"));
        numberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // formatText edits the Editable in place, which runs this watcher again on the new
                // text, so formatting must leave already formatted text unchanged.
                for (CardFormatter formatter : formatters) {
                    if (formatter.matchesPrefix(text.toString())) {
                        formatter.formatText(text);
                        logo.setImageBitmap(formatter.getLogo());
                        if (formatter.isValid(text.toString())) {
                            CardInfo card = new CardInfo();
                            // Separators are dropped: "5555  5555  5555  4444" returns
                            // "5555555555554444".
                            card.number = text.toString().replace(" ", "");
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_NUMBER, card.number));
                            finish();
                        }
                        // finish only asks for the close, so this return still runs and ends the
                        // loop.
                        return;
                    }
                }
                // No prefix matched, as for "37828": the text is left as typed and any earlier
                // logo is cleared.
                logo.setImageDrawable(null);
            }
        });

        // The field is child 0 and the logo child 1; the tests find them by these positions.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(numberField);
        layout.addView(logo);
        setContentView(layout);
    }
}
