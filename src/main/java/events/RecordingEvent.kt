package events

import analytics.TrackerRegistry
import tracking.AnalyticsEvent

/**
 * Recording events of the player.
 */
sealed class RecordingEvent(name: String, properties: Map<String, String>) :
    AnalyticsEvent(name = name, trackers = TrackerRegistry.paTrackers, properties = properties) {

    /** The user asked to record the programme playing (paused live). */
    class Requested(programId: Long, cid: String?) : RecordingEvent(
        "RECORDING_REQUESTED",
        mapOf("program_id" to programId.toString()) + (cid?.let { mapOf("cid" to it) } ?: emptyMap())
    )
}
