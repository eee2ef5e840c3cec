/*
 * Stand-in for the Cast framework's entry point, which no registry here serves: the one Cast
 * context of the process with its session manager, and the credentials the receiver application
 * is launched with.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CredentialsData;

public class CastContext {
    private static final CastContext INSTANCE = new CastContext();

    private final SessionManager sessionManager = new SessionManager();
    private CredentialsData launchCredentialsData;

    public static CastContext getSharedInstance() {
        return INSTANCE;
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
