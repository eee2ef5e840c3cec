/*
 * Plays a user's recording from its ProgramInfo, which gives the channel, the id and the programme
 * info. When the stream's schedule lists entries, the base class marks it adaptive and castable,
 * and createViewState reports tracking as on. playbackContext holds an ad state set after
 * construction: withPlaybackContext makes a copy with a new one, while copyWithPosition starts its
 * copy from a fresh context. The address is carried into every copy.
 */
package playables

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.PlaybackContext
import com.lanvonex.core.views.PlayerViewState
import com.lanvonex.core.views.gt12.Gt12PlayerStateMapper
import io.reactivex.Single

/**
 * A recording of a programme the user made.
 */
class RecordingPlayer(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    val recording: ProgramInfo,
    isDrm: Boolean,
    startPosition: Long? = null,
    isPaused: Boolean = false,
    trackingInfo: WatchTrackingInfo? = null
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = streamType,
    castStreamType = castStreamType,
    startPosition = startPosition,
    isPaused = isPaused,
    isDrm = isDrm,
    trackingInfo = trackingInfo,
    // Ads stitched into the stream (its schedule names ad breaks) make it adaptive and gt12 content
    // (CastConfig), whose ad breaks the player keeps.
    isAdaptive = !streamInfo.scheduleList.isNullOrEmpty(),
    isCastable = !streamInfo.scheduleList.isNullOrEmpty()
) {
    /**
     * Empty when no watch URL is listed; isLoaded follows it.
     */
    override var streamUrl: String = streamInfo.watchUrlList?.firstOrNull()?.url ?: ""

    override val channelId: String get() = recording.cid

    /**
     * The numeric id as text, for example 42 becomes "42".
     */
    override val recordingId: String get() = recording.id.toString()

    override val isRestartable: Boolean get() = true

    override fun isLoaded() = streamUrl.isNotEmpty()

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    /**
     * The copy keeps isDrm and the tracking info but gets a new playbackContext built from isLive
     * rather than this one's.
     */
    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        RecordingPlayer(streamInfo, streamType, castStreamType, recording, isDrm, position, paused, trackingInfo)
            .also { it.streamUrl = streamUrl }

    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        Single.just(recording)

    /** Its ad state as the player keeps it (gt12 content). */
    var playbackContext: PlaybackContext = PlaybackContext(isLive = isLive)

    /** The same recording with another ad state. */
    fun withPlaybackContext(context: PlaybackContext): RecordingPlayer =
        RecordingPlayer(streamInfo, streamType, castStreamType, recording, isDrm, startPosition, isPaused, trackingInfo)
            .also { it.streamUrl = streamUrl; it.playbackContext = context }

    /** What the player's controls show of it. */
    fun createViewState() = PlayerViewState(
        isTrackingEnabled = isCastable,
        gt12PlayerState = Gt12PlayerStateMapper.map(this),
        previousStateLive = playbackContext.isLive,
        streamSource = playbackContext.streamSource ?: streamSource,
        stopCastingWhenStopped = false
    )

    /**
     * The position goes through as given, null included.
     */
    override fun buildIntentParams(params: Long?) = RecordingWatchIntentParams(recording.id, trackingObject, params)
}
