/*
 * Wraps Material Snackbar creation for the app's screens: every method makes a snackbar on the
 * given view and shows it at once, for LENGTH_LONG unless a duration is passed. Only the
 * three-argument showSnackBar, and show(view, id, duration) which calls it, remembers its
 * snackbar, so only those can later be closed through dismissSnackBar.
 */
package uiutil;

import android.view.View;

import com.einsundeinstv.player.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows short messages to the user at the bottom of a screen.
 */
public class MessageDisplayer {
    public void showSnackBarMessage(View view, CharSequence message) {
        // Same result as showMessage with a CharSequence; both show for LENGTH_LONG.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showMessage(View view, CharSequence message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showMessage(View view, int messageResId, int duration) {
        Snackbar.make(view, messageResId, duration).show();
    }

    public void showTextMessage(View view, String message, int duration) {
        Snackbar.make(view, message, duration).show();
    }

    public void showIndefiniteMessage(View view, int messageResId) {
        Snackbar.make(view, messageResId, Snackbar.LENGTH_INDEFINITE).show();
    }

    public void showActionMessage(View view, String message, View.OnClickListener onAction) {
        // The action's label is always the undo string resource.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(R.string.undo, onAction).show();
    }

    public void show(View view, int messageResId) {
        Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackBar(View view, int messageResId) {
        Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG).show();
    }

    public void showActionMessage(View view, int actionResId, String message, View.OnClickListener onAction) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(actionResId, onAction).show();
    }

    /** The snackbar shown last through showSnackBar, and its message, while it may still show. */
    private Snackbar lastSnackBar;
    private int lastSnackBarMessage;

    public void showSnackBar(View view, int messageResId, int duration) {
        lastSnackBar = Snackbar.make(view, messageResId, duration);
        lastSnackBarMessage = messageResId;
        lastSnackBar.show();
    }

    /** Dismisses the snackbar shown last if it shows this message. */
    public void dismissSnackBar(View view, int messageResId) {
        // Matches by message resource id; a snackbar shown through any other method is not tracked
        // and is never closed here.
        if (lastSnackBar != null && lastSnackBarMessage == messageResId) {
            lastSnackBar.dismiss();
            // Cleared so a second call for the same message does nothing.
            lastSnackBar = null;
        }
    }

    public void show(View view, int messageResId, int duration) {
        showSnackBar(view, messageResId, duration);
    }

    /** The message (the text named by the id, else the given one) with a retry action. */
    public void showWithAction(View view, int messageResId, String message, View.OnClickListener onAction) {
        // A non-null text wins over the resource, and the action is labelled with the retry
        // string.
        Snackbar.make(view, message != null ? message : view.getContext().getString(messageResId), Snackbar.LENGTH_LONG)
                .setAction(R.string.retry_message, onAction).show();
    }

    public void showFormatted(View view, int messageResId, int duration, Object... formatArgs) {
        // formatArgs fill the resource's placeholders as Context.getString does: a resource text
        // 'Saved %1$s' with argument 'A' shows 'Saved A'.
        Snackbar.make(view, view.getContext().getString(messageResId, formatArgs), duration).show();
    }

    public void show(View view, String message, int duration) {
        showTextMessage(view, message, duration);
    }

    /** The message with an undo action, which runs onUndo. */
    public void showWithUndo(View view, String message, kotlin.jvm.functions.Function0<kotlin.Unit> onUndo) {
        // The Kotlin callback is wrapped as a click listener whose Unit result is ignored; the
        // action label is undo, from showActionMessage.
        showActionMessage(view, message, v -> onUndo.invoke());
    }
}
