/*
 * Clips one of the two given rectangles out of its own drawing; the array is kept as passed, not
 * copied.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

// Draws its background everywhere but the hole: holes[0] for a landscape card, holes[1] while
// cardShown
public final class CutoutView extends View {
    public boolean cardShown = false;
    private final Rect[] holes;

    public CutoutView(Context context, Rect[] holes) {
        super(context);
        this.holes = holes;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore confine the clip to this view on the shared canvas.
        canvas.save();
        canvas.clipRect(holes[cardShown ? 1 : 0], Region.Op.DIFFERENCE);
        super.draw(canvas);
        canvas.restore();
    }
}
