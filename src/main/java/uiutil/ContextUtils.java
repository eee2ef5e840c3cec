/*
 * Walks a view's context chain outward and returns the first Activity it meets, for code that
 * holds only a view.
 */
package uiutil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** Finds the activity a view was inflated in, through the context wrappers around it. */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** The view's activity, or null when its context wraps none. */
    public static Activity findActivity(View view) {
        Context context = view.getContext();
        // Each pass unwraps one layer; a context that is not a ContextWrapper stops the walk with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
