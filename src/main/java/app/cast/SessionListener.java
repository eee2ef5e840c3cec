package app.cast;

import androidx.annotation.NonNull;

public interface SessionListener<T extends DrmSessionManagerFactory> {
    void onSessionActiveChanged(@NonNull T session, boolean flag);

    void onSessionEnded(@NonNull T session);

    void onSessionEndFailed(@NonNull T session, int code);

    void onSessionResumeFailed(@NonNull T session, int code);

    void onSessionResumed(@NonNull T session, @NonNull String str);

    void onSessionStartFailed(@NonNull T session, @NonNull String str);

    void onSessionEnding(@NonNull T session);

    void onSessionStarting(@NonNull T session, int code);

    void onSessionSuspended(@NonNull T session, int code);
}
