/*
 * Resets the guide by forwarding to the cache's refresh, so with EpgProgramSource as the cache the
 * next lookups ask the backend again.
 */
package com.lanvonex.core.epg;

/**
 * The guide data of the session: reset when the user changes, so it is loaded again.
 */
public class EpgPresenter {
    private final EpgCache epgCache;

    public EpgPresenter(EpgCache epgCache) {
        this.epgCache = epgCache;
    }

    public void reset() {
        epgCache.refresh();
    }
}
