/*
 * Joins an error playable's DRM download request and replay limit with the factory that builds
 * playables of local recordings.
 */
package playables

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.tracking.Tracking

/**
 * A playable that cannot be played: asking it for media raises its error. It may still carry the
 * stored DRM keys of the content it stands for.
 */
interface ErrorPlayable {
    val drmInfo: DownloadRequest

    /** How far (percent of its duration) it may be played forward. */
    val replayLimitPercent: Float

    /**
     * Returns Nothing, so every call ends in a throw and code after it cannot run.
     */
    fun throwError(): Nothing

    /** Builds the playable of a recording kept on the device. */
    class LocalRecordingPlayableFactory {
        /**
         * The start position is passed on unchanged, a negative one included, and the playable is
         * always built unpaused.
         */
        fun create(
            streamInfo: StreamInfo,
            offlineLocalRecording: OfflineLocalRecording,
            download: Download?,
            trackingObject: Tracking.TrackingObject?,
            startPositionAfterPadding: Long,
            isYouthProtectionActive: Boolean
        ): LocalRecordingPlayable = LocalRecordingPlayable(
            streamInfo, offlineLocalRecording, download, trackingObject, startPositionAfterPadding, isYouthProtectionActive
        )
    }
}
