/*
 * Runnable posted by CardScanView.setOrientation that applies one orientation on the UI thread. It
 * first stores the value in the view's orientation field. For LEFT or RIGHT it shows the portrait
 * card frame and hides the landscape guide frame, and for any other value it does the reverse.
 * Each branch also sets the hint label's rotation and flags the cutout for redraw.
 */
package unnamed;

import android.view.View;
import android.view.animation.RotateAnimation;

import scanpay.it.manager.OrientationManager.OrientationScan;

// Applies an orientation change to the scan view on the UI thread
final class OrientationUpdater implements Runnable {

    private CardScanView cardView;
    private final OrientationScan scan;

    OrientationUpdater(CardScanView cardView, OrientationScan scan) {
        this.cardView = cardView;
        this.scan = scan;
    }

    @Override
    public final void run() {

        // Stored first so the indicator getters already return the markers matching this
        // orientation.
        cardView.orientation = scan;

        if (this.scan == OrientationScan.LEFT || this.scan == OrientationScan.RIGHT) {
            cardView.topGuide.setVisibility(View.INVISIBLE);
            cardView.leftGuide.setVisibility(View.INVISIBLE);
            cardView.bottomGuide.setVisibility(View.INVISIBLE);
            cardView.rightGuide.setVisibility(View.INVISIBLE);

            cardView.guideFrame.setVisibility(View.INVISIBLE);
            cardView.securityLayout.setVisibility(View.INVISIBLE);
            cardView.cardExampleImage.setVisibility(View.INVISIBLE);

            cardView.cardExampleLeftImage.setVisibility(View.VISIBLE);
            cardView.cardFrame.setVisibility(View.VISIBLE);
            // Only the bitmap name depends on the side; the same visibility changes apply to both.
            cardView.cardExampleLeftImage.setImageBitmap(CardLogos.load(this.scan == OrientationScan.LEFT ?
                    "card_example_left" : "card_example_right"));

            // Setting a field does not trigger a redraw by itself, so invalidate is needed for the
            // cutout to repaint with the new flag.
            cardView.cutoutView.cardShown = true;
            cardView.cutoutView.invalidate();

            int angle = getOrientedAngle();
            // Start and end angles are equal and the duration is zero, so the label jumps straight
            // to the angle and fillAfter keeps it there. The pivot is the label's centre from its
            // current size, which is 0 x 0 before the first layout.
            RotateAnimation rotate = new RotateAnimation(angle,
                    angle,
                    cardView.holdCardText.getWidth() / 2,
                    cardView.holdCardText.getHeight() / 2);
            rotate.setDuration(0);
            rotate.setFillAfter(true);
            cardView.holdCardText.startAnimation(rotate);
            ViewUtils.setAlpha(cardView.holdCardText, 255);
            cardView.holdCardText.setVisibility(View.VISIBLE);
            cardView.holdCardText.bringToFront();
        } else {
            cardView.guideFrame.setVisibility(View.VISIBLE);
            ViewUtils.setAlpha(cardView.holdCardText, 255);
            cardView.holdCardText.setVisibility(View.VISIBLE);
            cardView.holdCardText.bringToFront();
            cardView.securityLayout.setVisibility(View.VISIBLE);
            cardView.rightMarker.setVisibility(View.INVISIBLE);
            cardView.bottomMarker.setVisibility(View.INVISIBLE);
            cardView.leftMarker.setVisibility(View.INVISIBLE);
            cardView.topMarker.setVisibility(View.INVISIBLE);
            cardView.cardFrame.setVisibility(View.INVISIBLE);

            cardView.cutoutView.cardShown = false;
            cardView.cutoutView.invalidate();

            cardView.cardExampleImage.setVisibility(View.VISIBLE);
            cardView.cardExampleLeftImage.setVisibility(View.INVISIBLE);
            // Rotation 0 with fillAfter replaces any side rotation, returning the label upright.
            RotateAnimation rotate = new RotateAnimation(0,0, cardView.holdCardText.getWidth() / 2,
                    cardView.holdCardText.getHeight() / 2);
            rotate.setDuration(0);
            rotate.setFillAfter(true);
            cardView.holdCardText.startAnimation(rotate);
        }
    }

    /**
     * Only reached from the LEFT or RIGHT branch: RIGHT gives -90 (counter-clockwise) and LEFT
     * falls through to +90 (clockwise).
     */
    private int getOrientedAngle() {

        if (scan == OrientationScan.RIGHT) {
            return -90;
        }

        return +90;
    }
}
