/*
 * Reads ExoPlayer's timeline for where ad groups sit in the current window, and reads the
 * playable's schedule for ad breaks with both ends. adPositions reuses one Window and one Period
 * held by the instance and refills them on each call. getSegments works only on the stream info
 * and shares no state.
 */
package playback

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Timeline
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.TimeRange

/**
 * Where the ad breaks of the playing window stand, for the progress bar's markers.
 */
class PlaybackTracker {
    /**
     * Filled in place by getWindow and getPeriod on each call, so two adPositions calls on one
     * instance must not overlap.
     */
    private val window = Timeline.Window()
    private val period = Timeline.Period()

    /**
     * Positions in milliseconds from the window's start of every ad group of the player's current
     * window; a postroll (end of source) stands at its period's end.
     */
    fun adPositions(player: ExoPlayer, timeline: Timeline): List<Long> {
        // An empty timeline returns here, before windowCount - 1 would be -1.
        if (timeline.isEmpty) return emptyList()
        // An index past the last window is clamped: index 3 with two windows reads window 1.
        val windowIndex = player.currentMediaItemIndex.coerceAtMost(timeline.windowCount - 1)
        timeline.getWindow(windowIndex, window)
        val positions = mutableListOf<Long>()
        for (periodIndex in window.firstPeriodIndex..window.lastPeriodIndex) {
            timeline.getPeriod(periodIndex, period)
            for (group in period.removedAdGroupCount until period.adGroupCount) {
                val groupTimeUs = period.getAdGroupTimeUs(group).let {
                    if (it == C.TIME_END_OF_SOURCE) period.durationUs else it
                }
                // A group whose time is unknown is left out, and so is a postroll whose period
                // duration is unknown.
                if (groupTimeUs == C.TIME_UNSET) continue
                // Group times are relative to the period, and adding positionInWindowUs moves them
                // to the window: 5000000 us with an offset of -2000000 us gives 3000 ms.
                positions.add(C.usToMs(groupTimeUs + period.positionInWindowUs))
            }
        }
        return positions
    }

    /** The playable's ad breaks that have a start and an end, in seconds of the stream. */
    fun getSegments(playable: AbstractPlaybackSource): List<TimeRange> =
        playable.streamInfo.scheduleList.orEmpty()
            .flatMap { it.adBreaks }
            .mapNotNull { adBreak ->
                val start = adBreak.adBreakStart ?: return@mapNotNull null
                // A break missing either end is dropped.
                val end = adBreak.adBreakEnd ?: return@mapNotNull null
                // Dividing by 1000 turns the break's values into seconds; for whole-number values
                // the remainder is dropped, so 90500 becomes 90.
                TimeRange(start / 1000, end / 1000)
            }
}
