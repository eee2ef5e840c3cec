/*
 * Marks each ad break whose end lies before the position as played, writes the rebuilt schedule
 * list back onto the playable's stream info, and reports whether any break changed.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.AbstractPlaybackSource

class UpdateScheduleAndCheckIfAdFinishedUseCase() {

    class Params(
        val position: Long,
        val playable: AbstractPlaybackSource
    )

    fun execute(params: Params): Boolean {
        var hasAnyAdFinished = false
        val newSchedules = params.playable.streamInfo.scheduleList
            ?.map { schedule ->
                val adBreaks = schedule.adBreaks.map { adBreakInfo ->
                    val hasEnded = adBreakInfo.hasEnded(params.position)

                    // Breaks already marked played are left alone, so each break reports finishing
                    // only once.
                    if (adBreakInfo.isPlayed.not() && hasEnded) {
                        hasAnyAdFinished = true

                        adBreakInfo.copy(isPlayed = true)
                    } else {
                        adBreakInfo
                    }
                }

                schedule.copy(adBreaks = adBreaks)
            }

        /**
         * Mutates the playable's stream info in place; a null schedule list stays null and the
         * result is false.
         */
        params.playable.streamInfo.scheduleList = newSchedules

        return hasAnyAdFinished
    }

    /**
     * Compared in milliseconds and strictly: with adBreakEnd 60000, position 60001 ends the break
     * but 60000 does not. A null end never counts as ended.
     */
    private fun StreamAdBreaksInfo.hasEnded(position: Long) =
        adBreakEnd?.let { it < position } ?: false
}
