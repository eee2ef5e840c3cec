package com.lanvonex.core.lpvr.localrecording.data

import com.lanvonex.core.model.OfflineLocalRecordingInfo
import com.lanvonex.lpvr.offline.model.LpvrPaddingInfo

/**
 * A recording of the local recorder kept on the device for offline playback: its channel, the id
 * of its download's metadata, where its playback stood and its length (ms), its programme and
 * padding, and whether it may be skipped forward.
 */
data class OfflineLocalRecording(
    val channelId: String,
    val metadataId: String,
    val playbackPosition: Long,
    val duration: Long,
    val recordingInfo: Info,
    val paddingInfo: LpvrPaddingInfo,
    val isForwardSeekingAllowed: Boolean
) {
    /** The recording's programme, and whether it is youth protected (played only after the PIN). */
    class Info(startInMillis: Long, endInMillis: Long, val isYouthProtected: Boolean) :
        OfflineLocalRecordingInfo(startInMillis, endInMillis)
}
