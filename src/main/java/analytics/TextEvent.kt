package analytics

import tracking.AnalyticsEvent

/**
 * A text shown to the user (a toast), sent to the PA tracker.
 */
class TextEvent(text: String) : AnalyticsEvent(
    name = "TEXT_SHOWN",
    trackers = TrackerRegistry.paTrackers,
    properties = mapOf("text" to text)
)
