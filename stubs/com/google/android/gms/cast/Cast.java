/*
 * Stand-in for the Cast SDK's entry class, which no registry here serves: the result of connecting
 * to a receiver application.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;

public final class Cast {
    private Cast() {
    }

    public interface ApplicationConnectionResult extends Result {
        ApplicationMetadata getApplicationMetadata();

        String getApplicationStatus();

        String getSessionId();

        boolean getWasLaunched();
    }
}
