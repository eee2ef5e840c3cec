package playables

import com.google.android.exoplayer2.offline.DownloadRequest

/**
 * A timeshift stream kept on the device (LPVR). Its playables, and what its factory builds them
 * from, belong to the local-recording part.
 */
interface DownloadablePlayable {
    val download: DownloadRequest

    /** The stored DRM keys of the download; null when it needs none. */
    val offlineKeySetId: ByteArray?

    class LpvrTimeshiftPlayableFactory
}
