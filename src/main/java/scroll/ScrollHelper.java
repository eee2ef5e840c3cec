/*
 * Static helper, with no instances, that scrolls a ScrollView back to its origin.
 */
package scroll;

import android.widget.ScrollView;

/**
 * Scroll positions of the app's scrolling views.
 */
public final class ScrollHelper {
    private ScrollHelper() {
    }

    /** Back to the top. */
    public static void resetScroll(ScrollView scrollView) {
        scrollView.scrollTo(0, 0);
    }
}
