/*
 * Creates timeshift playables whose whole state lives in TimeshiftPlayable. The constructor,
 * copyWithPosition and PlayableFactory.create all pass the same eighteen values to it in the same
 * order, so a parameter that is added or moved must change in all three places. A new pause,
 * start-over or position is applied through copyWithPosition, which builds a fresh instance
 * instead of changing this one. Callers, Java ones included, construct instances through the
 * factory.
 */
package playables

import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import org.joda.time.DateTime
import timeshift.PlayerSettings
import timeshift.TimeshiftInfo
import timeshift.TimeshiftPlayable

/**
 * A channel stream played in timeshift.
 */
class VodPlayer(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    isStartOver: Boolean,
    startPosition: Long?,
    isLive: Boolean,
    trackingObject: Tracking.TrackingObject?,
    programStart: DateTime?,
    isPaused: Boolean,
    isDrm: Boolean,
    duration: Long,
    channelData: Channel,
    playerSettings: PlayerSettings,
    isAudioOnly: Boolean,
    trackingInfo: WatchTrackingInfo?,
    offsetInMillis: Long,
    recordingId: String,
    timeshift: TimeshiftInfo = TimeshiftInfo()
) : TimeshiftPlayable(
    streamInfo, streamType, castStreamType, isStartOver, startPosition, isLive, trackingObject, programStart,
    isPaused, isDrm, duration, channelData, playerSettings, isAudioOnly, trackingInfo, offsetInMillis, recordingId,
    timeshift
) {
    /**
     * Only paused, startOver and position are replaced, and they feed isPaused, isStartOver and
     * startPosition. The same timeshift object and every other value carry over. streamUrl is not
     * a constructor argument, so it is copied afterwards; without that the copy would lack the URL
     * this instance holds. For example, copyWithPosition(true, false, 30000) gives a paused copy
     * starting at 30000.
     */
    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        VodPlayer(
            streamInfo, streamType, castStreamType, startOver, position, isLive, trackingObject, programStart,
            paused, isDrm, duration, channelData, playerSettings, isAudioOnly, trackingInfo, offsetInMillis,
            recordingId, timeshift
        ).also { it.streamUrl = streamUrl }

    class PlayableFactory {
        @Suppress("LongParameterList")
        @JvmOverloads
        fun create(
            streamInfo: StreamInfo,
            streamType: StreamType,
            castStreamType: StreamType,
            isStartOver: Boolean,
            startPosition: Long?,
            isLive: Boolean,
            trackingObject: Tracking.TrackingObject?,
            programStart: DateTime?,
            isPaused: Boolean,
            isDrm: Boolean,
            duration: Long,
            channelData: Channel,
            playerSettings: PlayerSettings,
            isAudioOnly: Boolean,
            trackingInfo: WatchTrackingInfo?,
            offsetInMillis: Long,
            recordingId: String,
            timeshift: TimeshiftInfo = TimeshiftInfo()
        ): AbstractPlaybackSource = VodPlayer(
            streamInfo, streamType, castStreamType, isStartOver, startPosition, isLive, trackingObject, programStart,
            isPaused, isDrm, duration, channelData, playerSettings, isAudioOnly, trackingInfo, offsetInMillis,
            recordingId, timeshift
        )
    }
}
