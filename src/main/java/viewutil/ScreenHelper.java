/*
 * Static, stateless helpers over display metrics and a view's laid-out size.
 */
package viewutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/** Screen sizes and a view's ratio and scale, for the player's fill and fit modes. */
public final class ScreenHelper {
    private ScreenHelper() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels from the current display metrics, so the value follows rotation.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Width over height of the laid-out view; null before it has a size. */
    public static Float getAspectRatio(View view) {
        // A null view or one not yet measured gives null rather than a division by zero.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // The float cast avoids integer division: 1920 by 1080 gives about 1.78, not 1.
        return (float) view.getWidth() / view.getHeight();
    }

    /** Scales the view evenly about its centre. */
    public static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
