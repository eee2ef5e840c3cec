/*
 * Callback base whose three methods do nothing by default, so subclasses override only the events
 * they need.
 */
package app.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.SessionState;

public abstract class SessionStateCallback {
    public void onSessionEvent(int code, int extra) {
    }

    public void onSessionStateChanged(int code, @NonNull SessionState sessionState) {
    }

    public void onStatusUpdated(int code) {
    }
}
