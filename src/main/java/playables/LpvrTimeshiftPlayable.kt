/*
 * A channel's timeshift kept on the device, marked as both live and timeshift for the base class.
 * Its programme info is the guide's current programme on the channel, and its watch intent carries
 * only the channel id. Copies keep the channel, memory duration, PIN time and UHD flag and change
 * only position and pause.
 */
package playables

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import io.reactivex.Single
import org.joda.time.Duration

/**
 * A channel watched through the device's own timeshift (LPVR): live, and kept back as far as
 * maxMemoryDuration; the youth protection PIN is asked at pinRequiredAt (ms, none when negative).
 */
class LpvrTimeshiftPlayable(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    val channel: Channel,
    trackingObject: Tracking.TrackingObject?,
    val maxMemoryDuration: Duration,
    val pinRequiredAt: Long,
    val useUhd: Boolean,
    startPosition: Long? = null,
    isPaused: Boolean = false
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = streamType,
    castStreamType = castStreamType,
    startPosition = startPosition,
    isLive = true,
    trackingObject = trackingObject,
    isPaused = isPaused,
    isDrm = false,
    isTimeshift = true
) {
    override var streamUrl: String = streamInfo.watchUrlList?.firstOrNull()?.url ?: ""

    /**
     * A channel with a null cid gives an empty id.
     */
    override val channelId: String get() = channel.cid ?: ""

    override val recordingId: String get() = ""

    override val isRestartable: Boolean get() = true

    override fun isLoaded() = streamUrl.isNotEmpty()

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    /**
     * startOver is not read; every copy stays restartable.
     */
    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        LpvrTimeshiftPlayable(streamInfo, streamType, castStreamType, channel, trackingObject, maxMemoryDuration, pinRequiredAt, useUhd, position, paused)
            .also { it.streamUrl = streamUrl }

    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        repository.getCurrentProgram(channelId).map { it }

    /**
     * Only the channel id goes into the intent; the position argument is not passed on.
     */
    override fun buildIntentParams(params: Long?) = LpvrTimeshiftWatchIntentParam(channelId)
}
