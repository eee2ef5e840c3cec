/*
 * Typed receiver of session lifecycle events. SessionEventDispatcher calls it only after checking
 * the session against its class, so T is the concrete session type that dispatcher filters for.
 */
package app.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.Session;

public interface SessionListener<T extends Session> {
    void onSessionResumed(@NonNull T session, boolean wasSuspended);

    void onSessionStarting(@NonNull T session);

    void onSessionStartFailed(@NonNull T session, int code);

    void onSessionResumeFailed(@NonNull T session, int code);

    void onSessionResuming(@NonNull T session, @NonNull String str);

    void onSessionStarted(@NonNull T session, @NonNull String str);

    void onSessionEnding(@NonNull T session);

    void onSessionEnded(@NonNull T session, int code);

    void onSessionSuspended(@NonNull T session, int code);
}
