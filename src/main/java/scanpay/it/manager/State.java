/*
 * Contract for a scanning phase that takes preview frames, hands results to a view and resets.
 */
package scanpay.it.manager;

import android.hardware.Camera;

import unnamed.CardScanView;

public interface State {

    public void onPreviewFrame(byte[] data, Camera camera);

    public void handleResult(CardScanView scanView);

    void reset();

}
