/*
 * Keeps the session manager, header provider and clock given to its constructor in final fields,
 * which are set once and never replaced.
 */
package com.lanvonex.core.contentaggregation;

import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;

import evsano.EvsaNoManager;
import time.Clock;

/**
 * Aggregates content over the session, the backend client and the clock it is made with; no file
 * calls a member of it.
 */
public class ContentAggregator {
    private final EvsaNoManager sessionStore;
    private final ServiceHeaderProvider headerProvider;
    private final Clock clock;

    /**
     * Stores the three arguments exactly as given, with no null checks.
     */
    public ContentAggregator(EvsaNoManager sessionStore, ServiceHeaderProvider headerProvider, Clock clock) {
        this.sessionStore = sessionStore;
        this.headerProvider = headerProvider;
        this.clock = clock;
    }
}
