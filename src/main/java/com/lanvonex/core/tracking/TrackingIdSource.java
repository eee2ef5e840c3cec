/*
 * Abstract holder of the tracking id. Subclasses decide where getValue reads it.
 */
package com.lanvonex.core.tracking;

/**
 * Source of the tracking id configured for the app.
 */
public abstract class TrackingIdSource {
    public abstract String getValue();
}
