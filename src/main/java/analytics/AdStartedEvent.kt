/*
 * Builds AD_STARTED without the shared ad properties; cid and type are added only when given, with
 * type lowercased, so REPLAY is sent as replay.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * The first ad at the start of a replay or recording started.
 */
class AdStartedEvent(
    programId: String,
    cid: String?,
    type: PlaybackTracking.Type?
) : AnalyticsEvent(
    name = "AD_STARTED",
    trackers = TrackerRegistry.paTrackers,
    properties = mutableMapOf("program_id" to programId).apply {
        cid?.let { put("cid", it) }
        type?.let { put("type", it.name.lowercase()) }
    }
)
