package analytics

import tracking.AnalyticsEvent

/**
 * An ad break of a replay or recording (gt12 content) started playing.
 */
class AdBreakStartedEvent(recordingId: String?) : AnalyticsEvent(
    name = "AD_BREAK_STARTED",
    trackers = TrackerRegistry.paTrackers,
    properties = recordingId?.let { mapOf("recording_id" to it) } ?: emptyMap()
)
