/*
 * Searches the ad breaks of all schedules for the next one still to play, and says when a
 * remembered pending break has been passed.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.Schedule
import com.lanvonex.core.model.StreamAdBreaksInfo

/**
 * The ad break ahead of the position that is still to be played (the one an additional ad stands
 * for when the user jumps over it), and when such a pending break no longer is one.
 */
class AdditionalAdEligibleProvider {

    /**
     * Example: at position 100, unplayed breaks at 50 and 150 and a played one at 120 give the one
     * at 150. With no match the result is null.
     */
    fun findEligibleAdBreak(schedule: List<Schedule>, position: Long): StreamAdBreaksInfo? =
        schedule.flatMap { it.adBreaks }
            .filter { !it.isPlayed && it.adBreakStart != null && it.adBreakStart > position }
            .minByOrNull { it.adBreakStart!! }

    /** A pending break is dropped once playback has run past its end. */
    fun shouldClearPendingAdBreak(pendingAdBreak: StreamAdBreaksInfo?, position: Long): Boolean {
        // A break without an end falls back to its start. A null pending break, or one with
        // neither value, is always cleared.
        val end = pendingAdBreak?.adBreakEnd ?: pendingAdBreak?.adBreakStart ?: return true
        return position >= end
    }
}
