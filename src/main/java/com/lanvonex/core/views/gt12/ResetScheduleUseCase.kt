/*
 * Rewrites the playable's schedule list with copies, reopening only the ad break the seek target
 * falls in. Skippable ads skip the rewrite entirely. Breaks missing a start or an end keep their
 * played state.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.PlaybackContext

/**
 * Before a seek in gt12 content: an ad break that the new position lands in counts as unplayed
 * again (unless its ads are skippable), so it plays from there.
 */
class ResetScheduleUseCase {

    class Params(
        val position: Long,
        val playable: AbstractPlaybackSource,
        val playbackContext: PlaybackContext?
    )

    fun execute(params: Params) {
        if (params.playbackContext?.isSkippable == true) return
        val streamInfo = params.playable.streamInfo
        streamInfo.scheduleList = streamInfo.scheduleList?.map { schedule ->
            schedule.copy(adBreaks = schedule.adBreaks.map { adBreak ->
                val start = adBreak.adBreakStart
                val end = adBreak.adBreakEnd
                // The end is exclusive: for a break from 100 to 160, a seek to 100 or 159 reopens
                // it, but a seek to 160 does not. CheckGt12FastForwardUseCase at that position
                // then finds the reopened break, since its start is not after the position.
                if (start != null && end != null && params.position in start until end) {
                    adBreak.copy(isPlayed = false)
                } else {
                    adBreak
                }
            })
        }
    }
}
