/*
 * PIN_BLOCKED is built anew on each read, so every use sends a fresh event.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * Events of the youth-protection PIN input.
 */
object PinTrackingEvents {
    val PIN_BLOCKED: AnalyticsEvent get() = AnalyticsEvent("PIN_BLOCKED", TrackerRegistry.paTrackers)
}
