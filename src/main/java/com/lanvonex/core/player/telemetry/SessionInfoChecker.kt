/*
 * Collects one playback's telemetry events. Every add method appends an event with a timestamp, a
 * map of named values and an optional player status, then tells the listener. Reading eventsData
 * takes all pending events out as one batch with the session id, start time and session info.
 * eventCount and hasEvents therefore see only events added since the last read. The watch answer
 * sets the upload URL and the enabled switch, and the manifest event sets isManifestSent.
 */
package com.lanvonex.core.player.telemetry

import java.util.UUID

/**
 * One playback's telemetry session: the session info set when the watch is sent, the upload URL and
 * switch from the watch answer, and the events recorded since the last upload, each with its time
 * and the player status.
 */
class SessionInfoChecker internal constructor(private val startTime: Long) {

    /**
     * Called after every appended event.
     */
    interface Listener {
        fun onTelemetryDataUpdated(data: SessionInfoChecker)
    }

    /**
     * A new random id per instance, the same in every batch of this session.
     */
    internal val psid: String = UUID.randomUUID().toString()
    /**
     * Stays false until a watch answer enables it; an answer with a null switch also leaves it
     * false.
     */
    internal var isTelemetryEnabled = false
        private set
    /**
     * Null until a watch answer gives a URL.
     */
    internal var telemetryUrl: String? = null
        private set
    /**
     * Set by the manifest event and never reset within this instance.
     */
    internal var isManifestSent = false
        private set

    /**
     * Null until setSessionInfo; batches read before that carry no session info.
     */
    private var sessionInfo: TelemetrySessionInfo? = null
    /**
     * Pending events in order of addition, emptied by each read of eventsData.
     */
    private val events = mutableListOf<TelemetryEvent>()
    /**
     * At most one listener; null until set.
     */
    private var listener: Listener? = null

    /**
     * Counts only pending events, so it is 0 right after a read.
     */
    internal val eventCount: Int
        get() = events.size

    /**
     * The events recorded so far with the session info; reading it takes the events out, so the
     * next upload carries only newer ones.
     */
    internal val eventsData: TelemetryData
        get() {
            // Copying before clearing keeps the returned batch intact. For example, 3 pending
            // events give a batch of 3 and leave eventCount at 0.
            val taken = events.toList()
            events.clear()
            return TelemetryData(psid, startTime, sessionInfo, taken)
        }

    /**
     * True only while events added since the last read are pending.
     */
    internal fun hasEvents() = events.isNotEmpty()

    /**
     * Replaces any earlier listener.
     */
    internal fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Calling this again replaces the info for every later batch.
     */
    internal fun setSessionInfo(
        appVersion: String, appVersionCode: Int, playerVersion: String, deviceId: String?, osVersion: String,
        clientId: String, deviceModel: String, assetType: String, externalStreamId: String?, streamType: String,
        capabilities: Array<String>, networkType: String?, streamId: String?, assetId: String?, timestamp: Long
    ) {
        // The capabilities array is copied into a list, so later changes to the array do not reach
        // the info.
        sessionInfo = TelemetrySessionInfo(
            appVersion, appVersionCode, playerVersion, deviceId, osVersion, clientId, deviceModel, assetType,
            externalStreamId, streamType, capabilities.toList(), networkType, streamId, assetId, timestamp
        )
    }

    /**
     * Uses the caller's timestamp; events without one take the current time at the call.
     */
    internal fun addWatchSentEvent(timestamp: Long) = add("WATCH_SENT", null, timestamp = timestamp)

    /**
     * The URL and switch are stored even when the answer reports a failure reason.
     */
    internal fun addWatchReceivedEvent(failureReason: String?, url: String?, enabled: Boolean?) {
        // A null URL clears any earlier one.
        telemetryUrl = url
        // Only an explicit true enables telemetry.
        isTelemetryEnabled = enabled == true
        add("WATCH_RECEIVED", null, "failure_reason" to failureReason)
    }

    /**
     * Status events take the caller's timestamp.
     */
    internal fun addStatusEvent(status: StatusData, timestamp: Long) = add("STATUS", status, timestamp = timestamp)

    /**
     * The codecs array is copied into a list for the event.
     */
    internal fun addManifestEvent(codecs: Array<String>, status: StatusData?) {
        // Marked before the event is added, so the listener already sees it set.
        isManifestSent = true
        add("MANIFEST", status, "codecs" to codecs.toList())
    }

    /**
     * A null network type is kept as a null value under network_type.
     */
    internal fun addNetworkChangedEvent(networkType: String?, status: StatusData?) =
        add("NETWORK_CHANGED", status, "network_type" to networkType)

    /**
     * These events carry only the player status and no values.
     */
    internal fun addVideoFormatChangedEvent(status: StatusData?) = add("VIDEO_FORMAT_CHANGED", status)
    internal fun addSeekingEvent(status: StatusData?) = add("SEEKING", status)
    internal fun addSeekedEvent(status: StatusData?) = add("SEEKED", status)
    internal fun addReadyEvent(status: StatusData?) = add("READY", status)
    internal fun addBufferingEvent(status: StatusData?) = add("BUFFERING", status)
    internal fun addEndedEvent(status: StatusData?) = add("ENDED", status)
    internal fun addPlayingEvent(status: StatusData?) = add("PLAYING", status)
    internal fun addPlayEvent(status: StatusData?) = add("PLAY", status)
    internal fun addPauseEvent(status: StatusData?) = add("PAUSE", status)
    internal fun addVolumeChangedEvent(status: StatusData?) = add("VOLUME_CHANGED", status)
    /**
     * Marks the closing of the stream in the same event list, so it is uploaded with the rest.
     */
    internal fun addStreamClosedEvent(status: StatusData?) = add("STREAM_CLOSED", status)

    /**
     * Language and codecs may be null and are kept as null values.
     */
    internal fun addAudioTrackChangedEvent(language: String?, codecs: String?, status: StatusData?) =
        add("AUDIO_TRACK_CHANGED", status, "language" to language, "codecs" to codecs)

    internal fun addSubtitleTrackChangedEvent(language: String?, codecs: String?, status: StatusData?) =
        add("SUBTITLE_TRACK_CHANGED", status, "language" to language, "codecs" to codecs)

    /**
     * Dropped frame count together with the elapsed ms they were counted over.
     */
    internal fun addDroppedFramesEvent(droppedFrames: Int, elapsedMs: Long, status: StatusData?) =
        add("DROPPED_FRAMES", status, "dropped_frames" to droppedFrames, "elapsed_ms" to elapsedMs)

    /**
     * An error code and message, together with the status at the error.
     */
    internal fun addErrorEvent(code: String, message: String, status: StatusData?) =
        add("ERROR", status, "code" to code, "message" to message)

    /**
     * Ad break events carry no player status.
     */
    internal fun addAdBreakStartedEvent() = add("AD_BREAK_STARTED", null)
    internal fun addAdBreakEndedEvent() = add("AD_BREAK_ENDED", null)

    /**
     * The break id may be null; watched records whether the break had been watched.
     */
    internal fun addAdBreakSkippedEvent(breakId: String?, watched: Boolean) =
        add("AD_BREAK_SKIPPED", null, "break_id" to breakId, "watched" to watched)

    /**
     * The ad's id and its duration.
     */
    internal fun addAdLoadedEvent(videoId: String?, duration: Long) =
        add("AD_LOADED", null, "video_id" to videoId, "duration" to duration)

    /**
     * The videoDuration argument is stored under the key duration, next to type, position and
     * bitrate.
     */
    internal fun addAdPlayingEvent(videoId: String?, type: String, position: Long, videoDuration: Int, bitrate: Int) =
        add(
            "AD_PLAYING", null, "video_id" to videoId, "type" to type, "position" to position,
            "duration" to videoDuration, "bitrate" to bitrate
        )

    /**
     * A null position is stored as a null value.
     */
    internal fun addAdSkippedEvent(videoId: String?, position: Long?) =
        add("AD_SKIPPED", null, "video_id" to videoId, "position" to position)

    internal fun addAdEndedEvent(videoId: String?) = add("AD_ENDED", null, "video_id" to videoId)

    /**
     * The error code is stored under the key code.
     */
    internal fun addAdErrorEvent(errorCode: String, videoId: String?) =
        add("AD_ERROR", null, "code" to errorCode, "video_id" to videoId)

    /**
     * The timestamp default is evaluated at each call, so an event without one gets the time it
     * was added.
     */
    private fun add(
        type: String,
        status: StatusData?,
        vararg values: Pair<String, Any?>,
        timestamp: Long = System.currentTimeMillis()
    ) {
        // Pairs become a map, so a repeated key keeps its last value.
        events.add(TelemetryEvent(type, timestamp, values.toMap(), status))
        // The listener runs synchronously, after the append; reading eventsData inside it already
        // includes this event.
        listener?.onTelemetryDataUpdated(this)
    }
}

/**
 * Snapshot of the device, app and stream, attached to every batch once set.
 */
internal data class TelemetrySessionInfo(
    internal val appVersion: String,
    internal val appVersionCode: Int,
    internal val playerVersion: String,
    internal val deviceId: String?,
    internal val osVersion: String,
    internal val clientId: String,
    internal val deviceModel: String,
    internal val assetType: String,
    internal val externalStreamId: String?,
    internal val streamType: String,
    internal val capabilities: List<String>,
    internal val networkType: String?,
    internal val streamId: String?,
    internal val assetId: String?,
    internal val timestamp: Long
)

/**
 * A value map may hold nulls, and the status may be absent.
 */
internal data class TelemetryEvent(
    internal val type: String,
    internal val timestamp: Long,
    internal val values: Map<String, Any?>,
    internal val status: StatusData?
)

/**
 * One upload batch: the session id, start time, session info and the events taken out by one read.
 */
internal data class TelemetryData(
    internal val psid: String,
    internal val startTime: Long,
    internal val sessionInfo: TelemetrySessionInfo?,
    internal val events: List<TelemetryEvent>
)
