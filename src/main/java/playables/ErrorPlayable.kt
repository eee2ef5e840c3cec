package playables

import com.google.android.exoplayer2.offline.DownloadRequest

/**
 * A playable that cannot be played: asking it for media raises its error. It may still carry the
 * stored DRM keys of the content it stands for.
 */
interface ErrorPlayable {
    val drmInfo: DownloadRequest

    /** How far (percent of its duration) it may be played forward. */
    val replayLimitPercent: Float

    fun throwError(): Nothing
}
