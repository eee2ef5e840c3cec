/*
 * Builds the AD_POD event for the PA trackers: the shared ad properties plus booking and duration,
 * both always present and passed on as given.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * An ad of a pod played: its 0-based position in the pod (booking) and its length in seconds.
 */
class AdPodEvent(
    programId: String,
    cid: String?,
    adId: String,
    placement: String,
    booking: String,
    duration: String
) : AnalyticsEvent(
    name = "AD_POD",
    trackers = TrackerRegistry.paTrackers,
    properties = adProperties(programId, cid, adId, placement).apply {
        put("booking", booking)
        put("duration", duration)
    }
)
