/*
 * Immutable value returned as a Cast.ApplicationConnectionResult: the constructor stores a status,
 * metadata, two strings and a launch flag, and each getter hands back its field unchanged.
 */
package cast.channel;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;

public final class ApplicationStatusResult implements com.google.android.gms.cast.Cast.ApplicationConnectionResult {
    private final Status status;
    private final ApplicationMetadata applicationMetadata;
    private final String applicationStatus;
    private final String sessionId;
    private final boolean wasLaunched;

    /**
     * No argument is checked or copied here, so whatever is passed, null included, is what the
     * matching getter later returns.
     */
    public ApplicationStatusResult(Status status, ApplicationMetadata applicationMetadata, String applicationStatus, String sessionId, boolean wasLaunched) {
        this.status = status;
        this.applicationMetadata = applicationMetadata;
        this.applicationStatus = applicationStatus;
        this.sessionId = sessionId;
        this.wasLaunched = wasLaunched;
    }

    @Override
    public final boolean getWasLaunched() {
        return this.wasLaunched;
    }

    @Override
    public final String getApplicationStatus() {
        return this.applicationStatus;
    }

    @Override
    public final String getSessionId() {
        return this.sessionId;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final ApplicationMetadata getApplicationMetadata() {
        return this.applicationMetadata;
    }
}
