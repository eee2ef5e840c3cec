package trackingevents

import analytics.TrackerRegistry
import tracking.AnalyticsEvent

/**
 * An ad break loaded into a programme, sent to the ad tracker with the programme and channel ids.
 */
class AdBreakEvent(
    programId: String,
    cid: String?
) : AnalyticsEvent(
    name = "AD_BREAK",
    trackers = TrackerRegistry.adTrackers,
    properties = mutableMapOf("program_id" to programId).apply { cid?.let { put("cid", it) } }
)
