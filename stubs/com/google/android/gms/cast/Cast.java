/*
 * Stand-in for the Cast SDK's entry class, which no registry here serves: the result of connecting
 * to a receiver application, its listener and message callback.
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

    /** Told about the receiver application and the device's volume. */
    public abstract static class Listener {
        public void onApplicationDisconnected(int statusCode) {
        }

        public void onApplicationMetadataChanged(ApplicationMetadata applicationMetadata) {
        }

        public void onVolumeChanged() {
        }
    }

    /** Gets the receiver's messages on one namespace. */
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
