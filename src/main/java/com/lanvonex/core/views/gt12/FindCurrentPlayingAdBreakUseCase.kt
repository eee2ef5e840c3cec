package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.Schedule
import com.lanvonex.core.model.StreamAdBreaksInfo

class FindCurrentPlayingAdBreakUseCase {

    /**
     * Returns the earliest-starting ad break whose start is set and whose window contains the
     * position, or null when none does.
     */
    fun findCurrentAdBreak(position: Long, schedule: List<Schedule>): StreamAdBreaksInfo? {
        val listAdBreaks = schedule
            .flatMap { schedule ->
                schedule.adBreaks
            }
        // Ad break bounds and the position are compared in seconds
        return listAdBreaks
            .filter { adBreak ->
                val start = adBreak.adBreakStart?.toSeconds()
                // Integer division truncates, so 65999 ms and 65000 ms both count as second 65,
                // and a break ending at 70000 ms stops matching from 70000 ms on.
                val timeElapsed = position.toSeconds()
                start != null && timeElapsed >= start && timeElapsed < adBreakEndSeconds(adBreak)
            }
            .sortedBy { it.adBreakStart }
            .firstOrNull()
    }

    // The promo end, when set, takes precedence over the ad break end
    private fun adBreakEndSeconds(info: StreamAdBreaksInfo): Long {
        // A promo end of zero or less counts as unset, so the ad break end is used; with neither
        // set the end is 0 and no break can match.
        val adEnd = info.promoEnd?.toSeconds()
        return when {
            adEnd != null && adEnd > 0 -> adEnd
            else -> info.adBreakEnd?.toSeconds() ?: 0L
        }
    }

    internal fun Long.toSeconds(): Long {
        return this / 1000
    }
}
