/*
 * Plays one episode of a VOD series as an external playable with no provider id. Its duration
 * defaults to -1 and is passed into the base class, the programme info and every copy. Its
 * programme info is built from the episode id, duration and title without asking the guide.
 */
package playables

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.model.VodEpisodeInfo
import io.reactivex.Single

/**
 * An episode of a VOD series.
 */
class VodEpisodePlayer(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    val vodEpisode: VodEpisodePlayableData,
    isDrm: Boolean,
    duration: Long = -1L,
    startPosition: Long? = null,
    isPaused: Boolean = false,
    trackingInfo: WatchTrackingInfo? = null
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = streamType,
    castStreamType = castStreamType,
    startPosition = startPosition,
    duration = duration,
    isPaused = isPaused,
    isDrm = isDrm,
    trackingInfo = trackingInfo
), ExternalPlayable {
    /**
     * Empty when no watch URL is listed, which keeps isLoaded false until setWatchUrl.
     */
    override var streamUrl: String = streamInfo.watchUrlList?.firstOrNull()?.url ?: ""

    /** A title of the app's own catalogue names no outside provider. */
    override val providerId: String? get() = null

    /** A VOD title runs on no channel and is no recording. */
    override val channelId: String get() = ""

    override val recordingId: String get() = ""

    override val isRestartable: Boolean get() = true

    override fun isLoaded() = streamUrl.isNotEmpty()

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    /**
     * Duration and tracking info carry over; position and pause come from the arguments, and the
     * address is copied after construction.
     */
    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        VodEpisodePlayer(streamInfo, streamType, castStreamType, vodEpisode, isDrm, duration, position, paused, trackingInfo)
            .also { it.streamUrl = streamUrl }

    /** A VOD title is in no guide: its programme is the title itself, from its start to its end. */
    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        Single.just(VodEpisodeInfo(vodEpisode.episodeId, duration, vodEpisode.title))

    /**
     * A null position becomes 0, and the second argument is always null here.
     */
    override fun buildIntentParams(params: Long?) = VodEpisodeWatchIntentParams(vodEpisode, null, trackingObject, params ?: 0L)
}
