/*
 * Stand-in for the Cast framework's session manager, which no registry here serves. It stands for
 * the device side of a session: starting a session with a device (launching the receiver
 * application or joining it) and ending it tell the session listeners in the framework's order; as the
 * framework does, it reports a session's end on the main thread after the call that ends it returns.
 * Once its devices are published as media routes, a chosen route starts a session and an ended
 * session hands the MediaRouter back to the phone's own route.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cast.SessionListener;
import com.google.android.gms.internal.cast.CastDeviceRouteProvider;

public class SessionManager {
    private final List<SessionListener<? super CastSession>> listeners = new CopyOnWriteArrayList<>();
    private CastSession currentSession;
    /** The router whose chosen route started the current session. */
    private MediaRouter routedBy;

    /** The devices become media routes of the app's MediaRouter, once per router. */
    void publishRoutes(Context context) {
        MediaRouter router = MediaRouter.getInstance(context);
        for (MediaRouter.ProviderInfo provider : router.getProviders()) {
            if (provider.getProviderInstance() instanceof CastDeviceRouteProvider) {
                return;
            }
        }
        router.addProvider(new CastDeviceRouteProvider(context.getApplicationContext(), this));
    }

    public void addSessionManagerListener(SessionListener<? super CastSession> listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionListener<? super CastSession> listener) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** A session with the device starts; launched tells whether the receiver was started for it. */
    public CastSession startSession(CastDevice device, boolean launched) {
        String sessionId = UUID.randomUUID().toString();
        Cast.ApplicationConnectionResult result = new Cast.ApplicationConnectionResult() {
            @Override
            public ApplicationMetadata getApplicationMetadata() {
                return new ApplicationMetadata();
            }

            @Override
            public String getApplicationStatus() {
                return "";
            }

            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public boolean getWasLaunched() {
                return launched;
            }

            @Override
            public Status getStatus() {
                return new Status();
            }
        };
        CastSession session = new CastSession(sessionId, device, result);
        currentSession = session;
        // Unlike the SDK, where these arrive later as the device connects, starting then started
        // are told before this returns, on the caller's thread.
        session.onStarting(null);
        for (SessionListener<? super CastSession> listener : listeners) {
            listener.onSessionStarting(session);
        }
        session.onStarted(null);
        for (SessionListener<? super CastSession> listener : listeners) {
            listener.onSessionStarted(session, sessionId);
        }
        return session;
    }

    /** The router's route of the device was chosen: a session with the device starts, launching the receiver. */
    public void startSession(CastDevice device, MediaRouter router) {
        routedBy = router;
        startSession(device, true);
    }

    /** Ends the current session, if any; its end is reported once this call has returned. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionListener<? super CastSession> listener : listeners) {
            listener.onSessionEnding(session);
        }
        if (stopCasting) {
            // Here stopCasting only stops the media; in the SDK it stops the receiver application.
            session.getRemoteMediaClient().stop();
        }
        session.onEnded(null);
        currentSession = null;
        MediaRouter router = routedBy;
        routedBy = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SessionListener<? super CastSession> listener : listeners) {
                listener.onSessionEnded(session, 0);
            }
            if (router != null) {
                router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
            }
        });
    }
}
