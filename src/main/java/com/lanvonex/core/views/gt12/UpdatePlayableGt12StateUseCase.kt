/*
 * Rebuilds the PlaybackContext of a ReplayPlayer or RecordingPlayer from values computed by
 * PlayerSeekController and returns the playable produced by withPlaybackContext. Any other
 * playable comes back unchanged. Both branches build the same context: only isLive comes from the
 * playable's existing context, and every other field comes from UpdateParams.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.PlaybackContext
import com.lanvonex.core.views.StreamSource
import playables.RecordingPlayer
import playables.ReplayPlayer

class UpdatePlayableGt12StateUseCase {
    /**
     * isFastForwardEnabled holds a FastForwardState. PlayerSeekController passes either the result
     * of the fast-forward check or FastForwardState.Enabled once an ad break has finished.
     */
    class UpdateParams(
        val playable: AbstractPlaybackSource,
        val isFastForwardEnabled: FastForwardState,
        val isPlaying: Boolean,
        val isAdBreakPlaying: Boolean,
        val streamUrl: String?,
        val pauseAd: StreamSource,
        val isSkippable: Boolean,
    )

    class UpdateResult(
        val playable: AbstractPlaybackSource
    )

    fun execute(params: UpdateParams): UpdateResult {
        return when (val playable = params.playable) {
            is ReplayPlayer -> UpdateResult(playable.withPlaybackContext(
                PlaybackContext(
                    isLive = playable.playbackContext.isLive,
                    isFastForwardEnabled = params.isFastForwardEnabled,
                    isPlaying = params.isPlaying,
                    isAdBreakPlaying = params.isAdBreakPlaying,
                    streamUrl = params.streamUrl,
                    pauseAd = params.pauseAd,
                    isSkippable = params.isSkippable
                )
            ))
            is RecordingPlayer -> UpdateResult(playable.withPlaybackContext(
                PlaybackContext(
                    isLive = playable.playbackContext.isLive,
                    isFastForwardEnabled = params.isFastForwardEnabled,
                    isPlaying = params.isPlaying,
                    isAdBreakPlaying = params.isAdBreakPlaying,
                    streamUrl = params.streamUrl,
                    pauseAd = params.pauseAd,
                    isSkippable = params.isSkippable
                )
            ))
            else -> UpdateResult(params.playable)
        }
    }
}
