/*
 * Wraps an AVOD video as a playback source. The base class gets the stream data and the video's
 * token as content id; this class adds the watch address, copies and intent parameters.
 * Factory.create builds one from the watch answer, and copyWithPosition builds a new instance
 * whenever position or pause changes. The address starts as the first watch URL, may be replaced
 * through setWatchUrl, and is carried into every copy.
 */
package playable

import app.util.ZapiImageUrlFactory
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.vod.VodMovieInfo
import com.lanvonex.core.model.watchintent.AvodWatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import io.reactivex.Single
import playables.ExternalPlayable

/**
 * A video of the ad-funded (AVOD) catalogue: how often it may still be watched, when (ms) the
 * youth protection PIN is asked (negative: never), and whether it plays at once.
 */
class AvodPlayable(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    val avodVideo: AvodVideo,
    trackingObject: Tracking.TrackingObject?,
    trackingInfo: WatchTrackingInfo?,
    val usageLeft: Int,
    val pinRequiredAt: Long,
    val playWhenReady: Boolean,
    val isRegisterTimeshiftAllowed: Boolean,
    val isDrmLimitApplied: Boolean,
    startPosition: Long?,
    isPaused: Boolean = !playWhenReady
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = streamType,
    castStreamType = castStreamType,
    startPosition = startPosition,
    trackingObject = trackingObject,
    contentId = avodVideo.token,
    isPaused = isPaused,
    isDrm = false,
    trackingInfo = trackingInfo
), ExternalPlayable {
    /**
     * Empty when the answer lists no URL, which keeps isLoaded false until setWatchUrl supplies
     * one.
     */
    override var streamUrl: String = streamInfo.watchUrlList?.firstOrNull()?.url ?: ""

    /** A title of the app's own catalogue names no outside provider. */
    override val providerId: String? get() = null

    /** A video runs on no channel and is no recording. */
    override val channelId: String get() = ""

    override val recordingId: String get() = ""

    override val isRestartable: Boolean get() = true

    override fun isLoaded() = streamUrl.isNotEmpty()

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    /**
     * playWhenReady and isPaused are both taken from paused, so they stay opposite. The address is
     * set after construction because the constructor would read it from streamInfo again and lose
     * one set through setWatchUrl.
     */
    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        AvodPlayable(streamInfo, streamType, castStreamType, avodVideo, trackingObject, trackingInfo, usageLeft, pinRequiredAt,
            !paused, isRegisterTimeshiftAllowed, isDrmLimitApplied, position, paused).also { it.streamUrl = streamUrl }

    /** A video is in no guide: its programme is the video itself. */
    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        Single.just(VodMovieInfo(avodVideo.token, duration, avodVideo.title))

    /**
     * A null position is sent as -1, and the last flag is true when the video is not paused.
     */
    override fun buildIntentParams(params: Long?) = AvodWatchIntentParams(avodVideo, trackingObject, params ?: -1L, !isPaused)

    class Factory {
        // A negative startPositionAfterPadding gives a null start: -1 gives null, 0 gives 0.
        // isPaused is left to its default, the opposite of playWhenReady.
        @Suppress("UNUSED_PARAMETER")
        fun create(
            streamInfo: StreamInfo,
            streamType: StreamType,
            castStreamType: StreamType,
            pinRequiredAtTimestampInSeconds: Long,
            isCasting: Boolean,
            trackingObject: Tracking.TrackingObject?,
            usageLeft: Int,
            startPositionAfterPadding: Long,
            playWhenReady: Boolean,
            isRegisterTimeshiftAllowed: Boolean,
            isDrmLimitApplied: Boolean,
            watchTrackingInfo: WatchTrackingInfo?,
            avodVideo: AvodVideo,
            zapiImageUrlFactory: ZapiImageUrlFactory
        ): AvodPlayable = AvodPlayable(
            streamInfo, streamType, castStreamType, avodVideo, trackingObject, watchTrackingInfo, usageLeft,
            pinRequiredAtTimestampInSeconds, playWhenReady, isRegisterTimeshiftAllowed, isDrmLimitApplied,
            startPositionAfterPadding.takeIf { it >= 0 }
        )
    }
}
