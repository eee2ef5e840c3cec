/*
 * Abstract holder of the tracking key. Subclasses decide where getValue reads it.
 */
package com.lanvonex.core.tracking;

/**
 * Source of the tracking key configured for the app.
 */
public abstract class TrackingKeySource {
    public abstract String getValue();
}
