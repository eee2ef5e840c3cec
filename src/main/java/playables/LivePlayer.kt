/*
 * Wraps a channel's live stream as a playback source with isLive set. Whether it can restart or
 * pause follows isStartOver alone. Its programme info is the guide's current programme, and a
 * watch intent names just the channel. copyWithPosition takes the start-over flag from its caller,
 * so a copy can switch restart on or off.
 */
package playables

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import io.reactivex.Single

/**
 * A live channel stream; it can be restarted from the programme start when start-over is on.
 */
class LivePlayer(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    val channelData: Channel,
    trackingObject: Tracking.TrackingObject?,
    trackingInfo: WatchTrackingInfo?,
    isDrm: Boolean,
    isStartOver: Boolean = false,
    startPosition: Long? = null,
    isPaused: Boolean = false
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = streamType,
    castStreamType = castStreamType,
    isStartOver = isStartOver,
    startPosition = startPosition,
    isLive = true,
    trackingObject = trackingObject,
    isPaused = isPaused,
    isDrm = isDrm,
    trackingInfo = trackingInfo
) {
    /**
     * Empty when no watch URL is listed, which keeps isLoaded false until setWatchUrl.
     */
    override var streamUrl: String = streamInfo.watchUrlList?.firstOrNull()?.url ?: ""

    /**
     * A channel without a cid gives an empty id, and that empty id is what fetchProgramInfo asks
     * the guide for.
     */
    override val channelId: String get() = channelData.cid ?: ""

    /** A live stream has no recording. */
    override val recordingId: String get() = ""

    /**
     * Reads the constructor's start-over flag, so isPauseSupported gives the same answer.
     */
    override val isRestartable: Boolean get() = isStartOver

    override fun isLoaded() = streamUrl.isNotEmpty()

    /** A live stream can be paused (and go on as its replay) when it can be started over. */
    fun isPauseSupported(): Boolean = isRestartable

    /** A live stream whose answer lists no ads. */
    fun isAdFreeStream(): Boolean = streamInfo.adInfoList.isNullOrEmpty()

    /** Auto-enabled subtitles follow the stream's first audio language. */
    fun autoSubtitleLanguage(): String? = audioLanguages?.firstOrNull()?.code

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    /**
     * The start-over flag comes from the argument, not from this stream; the address is carried
     * over.
     */
    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        LivePlayer(streamInfo, streamType, castStreamType, channelData, trackingObject, trackingInfo, isDrm, startOver, position, paused)
            .also { it.streamUrl = streamUrl }

    /** Live shows the programme running now; the id is not used. */
    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        repository.getCurrentProgram(channelId).map { it }

    /** A channel is watched again live: the position is not used. */
    override fun buildIntentParams(params: Long?) = LiveWatchIntentParams(channelId, trackingObject)
}
