/*
 * Reports whether more than two hours have passed since markUpdated, as measured by the injected
 * Clock. A new timer and one after reset have lastUpdatedAt 0.
 */
package com.lanvonex.mobile.components.guide;

import time.Clock;

public class ExpiryTimer {

    static final long EXPIRY_TIME_IN_MILLIS = 2 * 60 * 60 * 1000;
    private final Clock clock;
    private long lastUpdatedAt;

    public ExpiryTimer(Clock clock) {
        this.clock = clock;
    }

    public boolean isExpired() {
        // The comparison is strict, so exactly 7,200,000 ms after markUpdated still counts as
        // fresh.
        return (clock.now() - lastUpdatedAt) > EXPIRY_TIME_IN_MILLIS;
    }

    public void reset() {
        lastUpdatedAt = 0;
    }

    public void markUpdated() {
        lastUpdatedAt = clock.now();
    }
}
