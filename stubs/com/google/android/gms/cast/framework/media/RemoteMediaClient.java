/*
 * Stand-in for the Cast framework's remote media client, which no registry here serves. It stands
 * for the receiver on the device: it keeps every load request it is sent, in order, so a run can
 * read what reached the device, and answers each load as done.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteMediaClient {
    private final List<MediaLoadRequestData> loadRequests = new ArrayList<>();

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        loadRequests.add(request);
        Status status = new Status();
        return PendingResult.completed(() -> status);
    }

    /** The load requests the device received, oldest first. */
    public List<MediaLoadRequestData> getLoadRequests() {
        return Collections.unmodifiableList(loadRequests);
    }

    public interface MediaChannelResult extends Result {
    }
}
