package playables

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import io.reactivex.Single

/**
 * A programme of the guide played again after it ran (replay).
 */
class RecordingPlayer(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    val replay: ProgramInfo,
    isDrm: Boolean,
    startPosition: Long? = null,
    isPaused: Boolean = false
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = streamType,
    castStreamType = castStreamType,
    startPosition = startPosition,
    isPaused = isPaused,
    isDrm = isDrm
) {
    override var streamUrl: String = streamInfo.watchUrlList?.firstOrNull()?.url ?: ""

    override val channelId: String get() = replay.cid

    /** A replay has no recording. */
    override val recordingId: String get() = ""

    override val isRestartable: Boolean get() = true

    override fun isLoaded() = streamUrl.isNotEmpty()

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        RecordingPlayer(streamInfo, streamType, castStreamType, replay, isDrm, position, paused)
            .also { it.streamUrl = streamUrl }

    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        Single.just(replay)

    override fun buildIntentParams(params: Long?) = WatchIntentParams(replay.id.toString(), params)
}
