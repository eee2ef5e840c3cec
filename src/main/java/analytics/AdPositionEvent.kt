/*
 * Builds the AD_POSITION event for the PA trackers: the shared ad properties plus the booking
 * string as given.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * An ad started at its 0-based position in the pod (booking).
 */
class AdPositionEvent(
    programId: String,
    cid: String?,
    adId: String,
    placement: String,
    booking: String
) : AnalyticsEvent(
    name = "AD_POSITION",
    trackers = TrackerRegistry.paTrackers,
    properties = adProperties(programId, cid, adId, placement).apply {
        put("booking", booking)
    }
)
