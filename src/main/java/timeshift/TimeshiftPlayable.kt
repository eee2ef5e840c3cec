/*
 * Feeds AbstractPlaybackSource a channel stream with isTimeshift set. It adds a fixed window, a
 * swappable PlayerSettings and a replaceable stream URL. timeshift is a val, so the window stays
 * as it was built.
 */
package timeshift

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import io.reactivex.Single
import org.joda.time.DateTime

/**
 * A channel stream that can be moved back in time within its timeshift window; it shares the
 * playback's timeshift settings and keeps them on its window.
 */
abstract class TimeshiftPlayable(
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
    val channelData: Channel,
    playerSettings: PlayerSettings,
    isAudioOnly: Boolean,
    trackingInfo: WatchTrackingInfo?,
    val offsetInMillis: Long,
    override val recordingId: String,
    val timeshift: TimeshiftInfo = TimeshiftInfo()
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = streamType,
    castStreamType = castStreamType,
    isStartOver = isStartOver,
    startPosition = startPosition,
    isLive = isLive,
    trackingObject = trackingObject,
    programStart = programStart,
    duration = duration,
    isPaused = isPaused,
    isDrm = isDrm,
    isAudioOnly = isAudioOnly,
    trackingInfo = trackingInfo,
    isTimeshift = true
) {
    /**
     * Assigning settings later writes this window's start and end into them and leaves their
     * isActive alone. The constructor's settings skip this step, because a property initializer
     * sets the backing field without calling the setter.
     */
    var playerSettings: PlayerSettings = playerSettings
        set(value) {
            field = value
            value.update(timeshift)
        }

    /**
     * Empty when watchUrlList is null or has no entries. isLoaded stays false until setWatchUrl
     * stores a non-empty URL.
     */
    override var streamUrl: String = streamInfo.watchUrlList?.firstOrNull()?.url ?: ""

    /**
     * Falls back to an empty string when there is no cid. Intent params and program lookups then
     * use that empty string as it is.
     */
    override val channelId: String get() = channelData.cid ?: ""

    /**
     * Runs after the initializers above. For example, a null startPosition with a duration of
     * 3600000 puts playbackPosition at 3600000.
     */
    init {
        // Where it plays in its window: its start position, else the live edge (the window's end).
        playbackPosition = startPosition ?: duration
    }

    override val isRestartable: Boolean get() = true

    override fun isLoaded() = streamUrl.isNotEmpty()

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    /** Timeshift shows the programme at the given position in the window, counted from its start. */
    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        repository.getProgramAt(channelId, timeshift.start + forRecordingId).map { it }

    override fun buildIntentParams(params: Long?) = WatchIntentParams(channelId, params)
}
