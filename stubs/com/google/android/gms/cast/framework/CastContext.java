/*
 * Stand-in for the Cast framework's entry point, which no registry here serves: the one Cast
 * context of the process with its session manager, and the credentials the receiver application
 * is launched with. Given a context, it publishes the Cast devices as media routes to the app's
 * MediaRouter (CastDeviceRouteProvider), which its merged selector finds.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.internal.cast.CastDeviceRouteProvider;

public class CastContext {
    private static final CastContext INSTANCE = new CastContext();

    private final SessionManager sessionManager = new SessionManager();
    private CredentialsData launchCredentialsData;

    public static CastContext getSharedInstance() {
        return INSTANCE;
    }

    public static CastContext getSharedInstance(Context context) {
        // Routes come from this stub's own provider, added once per router, where the SDK
        // discovers real Cast devices on the network.
        INSTANCE.sessionManager.publishRoutes(context);
        return INSTANCE;
    }

    /** The routes of the Cast devices. */
    public MediaRouteSelector getMergedSelector() {
        return CastDeviceRouteProvider.SELECTOR;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void setLaunchCredentialsData(CredentialsData credentialsData) {
        launchCredentialsData = credentialsData;
    }

    public CredentialsData getLaunchCredentialsData() {
        return launchCredentialsData;
    }
}
