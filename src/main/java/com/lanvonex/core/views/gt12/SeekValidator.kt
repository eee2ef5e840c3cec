/*
 * Always allows a backward seek, and any seek on a playable that is not a replay or recording
 * player or that has no playback context. Otherwise a forward seek fails when fast forward is
 * disabled or an ad is pending. The error says whether the stream has a schedule to show markers
 * for.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.PlaybackCommandError
import playables.RecordingPlayer
import playables.ReplayPlayer

/**
 * Checks a seek in gt12 content: seeking back is always allowed; seeking forward is refused while
 * fast forward is disabled (an unplayed ad break lies before the target) or an ad is pending.
 */
class SeekValidator {

    class SeekRequest(
        val playable: AbstractPlaybackSource?,
        val isSeekBack: Boolean,
        val isPlaying: Boolean,
        val isAdPending: Boolean
    )

    sealed class SeekResult {
        object SeekAllowed : SeekResult()
        class SeekRejection(val error: PlaybackCommandError) : SeekResult()
    }

    fun validate(request: SeekRequest): SeekResult {
        val context = when (val playable = request.playable) {
            is ReplayPlayer -> playable.playbackContext
            is RecordingPlayer -> playable.playbackContext
            else -> null
        }
        if (request.isSeekBack || context == null) {
            return SeekResult.SeekAllowed
        }
        // Example: a forward seek with fast forward enabled but isAdPending true is still
        // rejected.
        if (context.isFastForwardEnabled == FastForwardState.Disabled || request.isAdPending) {
            // A schedule list that is null or empty counts as no markers and gives the
            // without-markers error.
            val hasMarkers = !request.playable?.streamInfo?.scheduleList.isNullOrEmpty()
            return SeekResult.SeekRejection(
                if (hasMarkers) PlaybackCommandError.GT12_FASTFORWARD_WITH_MARKERS_NOT_ALLOWED
                else PlaybackCommandError.GT12_FASTFORWARD_WITHOUT_MARKERS_NOT_ALLOWED
            )
        }
        return SeekResult.SeekAllowed
    }
}
