/*
 * Builds AD_POD_INFO: the shared ad properties, always duration and ad_pod_count, and error_code
 * only when one is given, so a load without an error carries none.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * An ad pod was loaded (its length and ad count) or failed to load (its error code).
 */
class AdPodInfoEvent(
    programId: String,
    cid: String?,
    adId: String,
    placement: String,
    duration: String,
    adPodCount: String,
    errorCode: String?
) : AnalyticsEvent(
    name = "AD_POD_INFO",
    trackers = TrackerRegistry.paTrackers,
    properties = adProperties(programId, cid, adId, placement).apply {
        put("duration", duration)
        put("ad_pod_count", adPodCount)
        errorCode?.let { put("error_code", it) }
    }
)
