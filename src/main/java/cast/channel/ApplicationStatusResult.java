package cast.channel;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;

/**
 * Immutable result holder. Every field is set once in the constructor and never changes.
 */
public final class ApplicationStatusResult implements com.google.android.gms.cast.a_2.a_3 {
    private final Status status;
    private final ApplicationMetadata applicationMetadata;
    private final String applicationStatus;
    private final String sessionId;
    private final boolean wasLaunched;

    public ApplicationStatusResult(Status status, ApplicationMetadata applicationMetadata, String applicationStatus, String sessionId, boolean wasLaunched) {
        this.status = status;
        this.applicationMetadata = applicationMetadata;
        this.applicationStatus = applicationStatus;
        this.sessionId = sessionId;
        this.wasLaunched = wasLaunched;
    }

    /**
     * The one-letter accessors d, f and l return wasLaunched, applicationStatus and
     * applicationMetadata.
     */
    @Override
    public final boolean d() {
        return this.wasLaunched;
    }

    @Override
    public final String f() {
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
    public final ApplicationMetadata l() {
        return this.applicationMetadata;
    }
}
