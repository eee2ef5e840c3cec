/*
 * Decides fast forward from the stream's ad schedule. Live playback that is not castable, or a
 * context with skippable ads, passes straight through. Otherwise the earliest unplayed ad break
 * starting at or before the target wins and becomes the new position. The caller gets both the
 * allowed state and the position to actually go to.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.Schedule
import com.lanvonex.core.views.PlaybackContext

/**
 * Whether fast forward to a position is allowed in gt12 content, and where playback goes: to the
 * start of the first ad break before the position that has not been played (fast forward then
 * disabled), else to the position itself. Skippable ads and live, non-castable playback allow it.
 */
class CheckGt12FastForwardUseCase {

    class Params(
        val position: Long,
        val schedule: List<Schedule>,
        val playbackContext: PlaybackContext?,
        val isLiveNotCastable: Boolean
    )

    class Result(val isFastForwardEnabled: FastForwardState, val position: Long)

    fun execute(params: Params): Result {
        if (params.isLiveNotCastable || params.playbackContext?.isSkippable == true) {
            return Result(FastForwardState.Enabled, params.position)
        }
        /**
         * Example: a target of 300 with unplayed breaks starting at 100 and 200 gives Disabled at
         * 100. A break starting exactly at 300 also counts. A null context is treated as not
         * skippable.
         */
        val skipped = params.schedule
            .flatMap { it.adBreaks }
            .filter { !it.isPlayed && it.adBreakStart != null && it.adBreakStart <= params.position }
            .minByOrNull { it.adBreakStart!! }
        return if (skipped != null) {
            Result(FastForwardState.Disabled, skipped.adBreakStart!!)
        } else {
            Result(FastForwardState.Enabled, params.position)
        }
    }
}
