package uiutil;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows short messages to the user at the bottom of a screen.
 */
public class MessageDisplayer {
    public void showSnackBarMessage(View view, CharSequence message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void show(View view, int messageResId) {
        Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG).show();
    }
}
