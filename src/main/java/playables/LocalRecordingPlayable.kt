/*
 * Plays a downloaded recording. The address is the download request's URI, the stream type is
 * always DASH, and no cast type is known. Programme info and the recording id come from the stored
 * recording, whose metadata id is also the content id. Copies keep the download and the
 * youth-protection flag and change only position and pause.
 */
package playables

import com.google.android.exoplayer2.offline.Download
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LocalRecordingWatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import io.reactivex.Single

/**
 * A recording kept on the device, played from its download (its address is the download's).
 */
class LocalRecordingPlayable(
    streamInfo: StreamInfo,
    val offlineLocalRecording: OfflineLocalRecording,
    val download: Download?,
    trackingObject: Tracking.TrackingObject?,
    startPosition: Long,
    val isYouthProtectionActive: Boolean,
    isPaused: Boolean = false
) : AbstractPlaybackSource(
    streamInfo = streamInfo,
    streamType = StreamType.DASH,
    castStreamType = StreamType.UNKNOWN,
    startPosition = startPosition,
    trackingObject = trackingObject,
    duration = offlineLocalRecording.duration,
    contentId = offlineLocalRecording.metadataId,
    isPaused = isPaused,
    isDrm = false
) {
    /**
     * A null download, request or URI leaves the address empty and isLoaded false.
     */
    override var streamUrl: String = download?.request?.uri?.toString() ?: ""

    override val channelId: String get() = offlineLocalRecording.channelId

    /**
     * The same metadata id that the base class gets as content id.
     */
    override val recordingId: String get() = offlineLocalRecording.metadataId

    override val isRestartable: Boolean get() = true

    override fun isLoaded() = streamUrl.isNotEmpty()

    override fun setWatchUrl(url: String) {
        streamUrl = url
    }

    override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource =
        LocalRecordingPlayable(streamInfo, offlineLocalRecording, download, trackingObject, position, isYouthProtectionActive, paused)
            .also { it.streamUrl = streamUrl }

    override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> =
        Single.just(offlineLocalRecording.recordingInfo)

    /**
     * A null position is sent as -1.
     */
    override fun buildIntentParams(params: Long?) = LocalRecordingWatchIntentParams(offlineLocalRecording, trackingObject, params ?: -1L)
}
