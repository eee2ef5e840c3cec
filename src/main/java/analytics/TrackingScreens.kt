/*
 * PIN_REQUEST is a getter, so each read builds a new PA tracker event.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * Screens whose showing is tracked.
 */
object TrackingScreens {
    object Pin {
        val PIN_REQUEST: AnalyticsEvent get() = AnalyticsEvent("PIN_REQUEST", TrackerRegistry.paTrackers)
    }
}
