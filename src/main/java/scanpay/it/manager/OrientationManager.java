/*
 * Turns raw device rotation angles into three scan states and notifies the listener only when the
 * state changes, passing the new state with a char code. setListener must be called before events
 * arrive, since updateScan calls the listener without a null check.
 */
package scanpay.it.manager;

import android.content.Context;
import android.view.OrientationEventListener;

import unnamed.OrientationListener;

public final class OrientationManager extends OrientationEventListener {
    public enum OrientationScan {
        BOTTOM, LEFT, RIGHT
    }

    private OrientationScan scanState = OrientationScan.BOTTOM;

    private OrientationListener listener;

    public OrientationManager(Context context) {
        super(context);
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Angles 71–119 mean RIGHT, 251–289 mean LEFT, and 0–69 or 341–359 mean BOTTOM; angles in
        // the gaps, and -1 for an unknown orientation, keep the current state, so 100 then 300
        // stays RIGHT.
        if (orientation > 70 && orientation < 120 && scanState != OrientationScan.RIGHT) {
            updateScan(OrientationScan.RIGHT, '\u00c0');
        } else if (orientation > 250 && orientation < 290 && scanState != OrientationScan.LEFT) {
            updateScan(OrientationScan.LEFT, '\u0080');
        } else if (((orientation < 70 && orientation >= 0) || (orientation > 340))
                && scanState != OrientationScan.BOTTOM) {
            updateScan(OrientationScan.BOTTOM, '\0');
        }
    }

    private void updateScan(OrientationScan scan, char code) {
        synchronized (this) {
            scanState = scan;
            listener.onOrientationScan(scanState, code);
        }
    }
}
