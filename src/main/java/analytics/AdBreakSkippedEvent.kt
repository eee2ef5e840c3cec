package analytics

import tracking.AnalyticsEvent

/**
 * The user skipped to the end of an ad break of a replay or recording (gt12 content).
 */
class AdBreakSkippedEvent(recordingId: String?) : AnalyticsEvent(
    name = "AD_BREAK_SKIPPED",
    trackers = TrackerRegistry.paTrackers,
    properties = recordingId?.let { mapOf("recording_id" to it) } ?: emptyMap()
)
