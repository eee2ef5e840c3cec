/*
 * Tests the gt12 ad-break use cases on a schedule served by the class-rule backend and on a
 * hand-built one. FindCurrentPlayingAdBreakUseCase maps a play position to the break that holds
 * it. UpdateScheduleAndCheckIfAdFinishedUseCase marks a break played once the position passes its
 * end, and it reports true only on that call. The first test gets its schedule by watching a live
 * channel through the started app's WatchManager, so it checks whatever the backend serves.
 */
package com.lanvonex.core.views.gt12

import capabilities.Quality
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.Schedule
import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.player.StartedApp
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.playbacksdk.media.StreamProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendStandIn

/** The ad breaks of a watched stream's schedule are found at the playing position and marked played once over. */
@RunWith(RobolectricTestRunner::class)
class AdBreakJobTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Test
    fun theServedScheduleBreakIsFoundUntilItsPromoEndsAndMarkedPlayedOnceOver() {
        val app = StartedApp()
        val api = app.binding<ServiceHeaderProvider>("serviceHeaderProviderProvider")
        val live = app.binding<WatchManager>("watchManagerProvider").watch(
            LiveWatchIntent(StreamProperties(Quality.FHD, StreamType.UNKNOWN, false), false, null, Channel("news24"), false, api)
        ).blockingGet()
        val schedule = live.streamInfo.scheduleList!!
        val find = FindCurrentPlayingAdBreakUseCase()

        // The finds below confirm the break's times: it starts at 10 s, ends at 40 s, and its
        // promo ends at 45 s.
        val served = StreamAdBreaksInfo(10_000, 40_000, 45_000)
        assertEquals(served, find.findCurrentAdBreak(20_000, schedule))
        // The promo end, when set, bounds the break.
        assertEquals(served, find.findCurrentAdBreak(44_000, schedule))
        // The bound is exclusive, so at exactly 45 000 ms no break is current.
        assertNull(find.findCurrentAdBreak(45_000, schedule))
        val update = UpdateScheduleAndCheckIfAdFinishedUseCase()
        // At 20 s the break is still running, so nothing has finished.
        assertFalse(update.execute(UpdateScheduleAndCheckIfAdFinishedUseCase.Params(20_000, live)))
        // 41 s is past the break's 40 s end, not its promo end, so this call marks the break
        // played and reports true.
        assertTrue(update.execute(UpdateScheduleAndCheckIfAdFinishedUseCase.Params(41_000, live)))
        // The change shows through live's own streamInfo, so the watched stream's schedule now
        // holds the played flag.
        assertTrue(live.streamInfo.scheduleList!!.single().adBreaks.single().isPlayed)
        // The break is already played, so a later position past its end reports false: true comes
        // only once per break.
        assertFalse(update.execute(UpdateScheduleAndCheckIfAdFinishedUseCase.Params(42_000, live)))
    }

    @Test
    fun breaksAreMatchedInWholeSecondsAndTheEarliestStartingWins() {
        val later = StreamAdBreaksInfo(adBreakStart = 65_000, adBreakEnd = 70_000)
        val earlier = StreamAdBreaksInfo(adBreakStart = 60_000, adBreakEnd = 80_000, promoEnd = 0)
        // later is listed first, so a match for both must be decided by start time, not by list
        // order.
        val schedule = listOf(Schedule(listOf(later)), Schedule(listOf(earlier)))
        val find = FindCurrentPlayingAdBreakUseCase()

        // 65 999 ms counts as second 65, where both breaks hold, and earlier wins because it
        // starts at 60 s.
        assertEquals(earlier, find.findCurrentAdBreak(65_999, schedule))
        // A zero promo end counts as unset: the break's own end bounds it.
        assertNull(find.findCurrentAdBreak(80_000, schedule))
        // 59 999 ms counts as second 59, one second before earlier starts.
        assertNull(find.findCurrentAdBreak(59_999, schedule))
    }
}
