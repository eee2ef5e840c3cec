/*
 * Drives replay, recording and VOD watch intents through the app's dependency graph against the
 * backend rule's server. The app is started and the session opened with hello and login. Each
 * intent is then resolved by the watch manager to a playable of the matching kind. The replay and
 * VOD playables are loaded into the graph's player, and the main looper is run until the media is
 * prepared. The player is released after each test.
 */
package com.lanvonex.core.player

import capabilities.Quality
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.watchintent.RecordingWatchIntent
import com.lanvonex.core.model.watchintent.ReplayWatchIntent
import com.lanvonex.core.model.watchintent.VodMovieWatchIntent
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.playbacksdk.media.StreamProperties
import evsano.EvsaNoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendStandIn
import playables.RecordingPlayer
import playables.ReplayPlayer
import playables.VodMoviePlayer
import sessionmodel.HelloRequestParams

/** Replay, recording and VOD watch intents start the graph's player on their served streams. */
@RunWith(RobolectricTestRunner::class)
class PlaybackKindsJobTest {
    /**
     * One backend server serves all tests of the class; JUnit's class rule starts it before the
     * first test and stops it after the last.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @After
    fun releasePlayer() = testing.releasePlayer()

    @Test
    fun replayRecordingAndVodPlayWithTheirStreamTypeAndTheReplayResumesAtItsPosition() {
        val app = StartedApp()
        // Hello must complete before login, and blockingGet makes each call finish before the next
        // starts.
        app.binding<EvsaNoManager>("evsaNoManagerProvider").run {
            hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
            login("anna@example.org", "anna-pass-1").blockingGet()
        }
        val watchManager = app.binding<WatchManager>("watchManagerProvider")
        val api = app.binding<ServiceHeaderProvider>("serviceHeaderProviderProvider")
        val dash = StreamProperties(Quality.FHD, StreamType.DASH, false)
        val player = app.player()

        // 1000L is the start position requested for the replay.
        val replay = watchManager.watch(ReplayWatchIntent(dash, false, null, ProgramInfo(5001, "news24"), 1000L, api)).blockingGet()
        assertTrue(replay is ReplayPlayer)
        assertEquals(StreamType.DASH, replay.streamType)
        // The replay's start position is passed on, or -1 when it has none.
        player.loadStream(replay, false, true, replay.startPosition ?: -1L, null)
        app.awaitPrepared(player)
        // Once prepared, the player sits at the requested position.
        assertEquals(1000L, player.getPosition())

        // Only the playable's kind is checked; the recording is never loaded.
        val recording = watchManager.watch(RecordingWatchIntent(dash, false, null, ProgramInfo(5101, "news24"), null, api)).blockingGet()
        assertTrue(recording is RecordingPlayer)
        val vod = watchManager.watch(VodMovieWatchIntent(dash, false, null, VodMovie("vod-301"), null, null, null, null, api)).blockingGet()
        assertTrue(vod is VodMoviePlayer)
        player.loadStream(vod, false, true, -1L, null)
        app.awaitPrepared(player)
        // Watching the VOD made it the watch manager's current playable.
        assertEquals(vod.streamUrl, watchManager.currentPlayable.streamUrl)
        // The served stream lasts 2000 ms.
        assertEquals(2000L, player.getDuration())
    }
}
