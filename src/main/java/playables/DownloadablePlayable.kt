/*
 * Pairs a device timeshift's download request and stored keys with the factory that builds an
 * LpvrTimeshiftPlayable. The factory hands the stream data, channel, tracking, memory duration,
 * PIN time and UHD flag straight to the playable's constructor.
 */
package playables

import com.google.android.exoplayer2.offline.DownloadRequest
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.tracking.Tracking
import org.joda.time.Duration

/**
 * A timeshift stream kept on the device (LPVR). Its playables, and what its factory builds them
 * from, belong to the local-recording part.
 */
interface DownloadablePlayable {
    val download: DownloadRequest

    /** The stored DRM keys of the download; null when it needs none. */
    val offlineKeySetId: ByteArray?

    /**
     * Builds the playable of a channel's device timeshift: the channel's stream, kept back as far
     * as the memory duration reaches, in UHD where the device plays it.
     */
    class LpvrTimeshiftPlayableFactory {
        // A negative startPositionInMs gives a null start: -1 gives null, 1500 gives 1500. The
        // playable is always built unpaused.
        @Suppress("UNUSED_PARAMETER")
        fun create(
            streamInfo: StreamInfo,
            contentType: StreamType,
            castStreamType: StreamType,
            shouldListenForAutoRefresh: Boolean,
            pinRequiredAt: Long,
            isCasting: Boolean,
            trackingObject: Tracking.TrackingObject?,
            maxMemoryDuration: Duration,
            isAutoRecoveryActive: Boolean,
            needsChannelBlockCheck: Boolean,
            startPositionInMs: Long,
            currentChannelId: Channel,
            useUhd: Boolean,
            defaultLiveEventEndOffsetInMs: Long
        ): LpvrTimeshiftPlayable = LpvrTimeshiftPlayable(
            streamInfo, contentType, castStreamType, currentChannelId, trackingObject, maxMemoryDuration,
            pinRequiredAt, useUhd, startPositionInMs.takeIf { it >= 0 }
        )
    }
}
