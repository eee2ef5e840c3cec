/*
 * Records a subtitle choice, sending its label as subtitle_option to the PA trackers.
 */
package analytics

import tracking.AnalyticsEvent

internal class SubtitleChangeEvent(
    label: String
) : AnalyticsEvent(
    name = "SUBTITLE_CHANGE",
    trackers = TrackerRegistry.paTrackers,
    properties = mapOf("subtitle_option" to label)
)
