/*
 * Two view helpers: a 0-255 alpha on any API level, and density-based dp to pixel rounding.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class ViewUtils {

    /**
     * Alpha runs from 0 (transparent) to 255 (opaque). Below API 11, which has no View.setAlpha, a
     * zero-length fill-after animation holds it.
     */
    static void setAlpha(View view, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(alpha / 255f);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha / 255f, alpha / 255f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    static int dpToPx(int dp, Context context) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px, where plain truncation would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
