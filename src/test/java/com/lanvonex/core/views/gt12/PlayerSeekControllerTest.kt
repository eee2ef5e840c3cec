/*
 * Builds a real PlayerSeekController from its use cases, with only AnalyticsTracker mocked. Its
 * playable is a ReplayPlayer whose schedule has one unplayed ad break from 60 s to 90 s. The
 * listener records each onSeek position and onSeekError value in lists, so each test reads what a
 * single seekTo call produced.
 */
package com.lanvonex.core.views.gt12

import cast.CastConfig
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.Schedule
import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.PlaybackCommandError
import com.lanvonex.core.views.StreamSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import playables.ReplayPlayer
import recorder.AnalyticsTracker

/** Seeking in a replay whose ads are stitched into the stream (gt12). */
@RunWith(RobolectricTestRunner::class)
class PlayerSeekControllerTest {
    /**
     * The listener fills these lists in call order. JUnit makes a new test instance per test
     * method, so each test starts with empty lists.
     */
    private val seeks = mutableListOf<Long>()
    private val errors = mutableListOf<PlaybackCommandError>()
    private val controller = PlayerSeekController(
        UpdatePlayableGt12StateUseCase(), UpdateScheduleAndCheckIfAdFinishedUseCase(), ResetScheduleUseCase(),
        AdditionalAdsUseCase(AdditionalAdRequestFactory()), FindCurrentPlayingAdBreakUseCase(), EdgeTimer(),
        mock(AnalyticsTracker::class.java), SeekValidator(), CheckGt12FastForwardUseCase(),
        ResetAdditionalAdsPlayedUseCase(), AdditionalAdEligibleProvider(), CastConfig()
    ).apply {
        // The listener is set before setPlayable, so callbacks from that setup would also land in
        // the lists. The exact-list checks show that none arrive.
        setListener(object : PlayerSeekController.PlayerEventListener {
            override fun onPauseAd(streamSource: StreamSource) {}
            override fun onPlayableUpdated(playable: AbstractPlaybackSource) {}
            override fun onSeek(position: Long) { seeks += position }
            override fun onPlayAdditionalAd(firstAdUrl: String, maxDuration: Long) {}
            override fun onSeekError(error: PlaybackCommandError) { errors += error }
        })
        val adBreak = StreamAdBreaksInfo(adBreakStart = 60_000, adBreakEnd = 90_000)
        setPlayable(ReplayPlayer(StreamInfo(scheduleList = listOf(Schedule(listOf(adBreak)))),
            StreamType.DASH, StreamType.DASH, ProgramInfo(7, "ard"), false))
    }

    @Test
    fun seekingOverAnUnplayedAdBreakStopsAtItsStartAndIsRefused() {
        // 120 s lies past the unplayed break's 60 s start, so the seek is cut to 60 000 and one
        // fast-forward error is raised.
        controller.seekTo(120_000, isNotification = false, isPlaying = true)
        assertEquals(listOf(60_000L), seeks)
        assertEquals(listOf(PlaybackCommandError.GT12_FASTFORWARD_WITH_MARKERS_NOT_ALLOWED), errors)
    }

    @Test
    fun seekingBeforeTheAdBreakGoesWhereAsked() {
        // 30 s is before the break, so the seek goes through unchanged and no error is raised.
        controller.seekTo(30_000, isNotification = false, isPlaying = true)
        assertEquals(listOf(30_000L), seeks)
        assertEquals(emptyList<PlaybackCommandError>(), errors)
    }
}
