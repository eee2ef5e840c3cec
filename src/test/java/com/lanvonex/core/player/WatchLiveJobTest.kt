/*
 * Watches two live channels through the graph's watch manager and checks that each gets its own
 * served stream. Only the first channel is loaded into the player and prepared. Watching the
 * second still replaces the watch manager's current playable without loading it. The class-level
 * backend rule serves both channels, and the player is released after each test.
 */
package com.lanvonex.core.player

import capabilities.Quality
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.playbacksdk.media.StreamProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendStandIn
import playables.LivePlayer

/** A live channel is watched from the app's start on the backend stand-in's stream. */
@RunWith(RobolectricTestRunner::class)
class WatchLiveJobTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @After
    fun releasePlayer() = testing.releasePlayer()

    @Test
    fun twoLiveChannelsPlayTheirOwnServedStreamsInTheGraphsPlayer() {
        val app = StartedApp()
        val watchManager = app.binding<WatchManager>("watchManagerProvider")
        val api = app.binding<ServiceHeaderProvider>("serviceHeaderProviderProvider")
        val player = app.player()

        // Requests FHD with an unknown stream type; the cast throws if the watch manager returns
        // anything but a live playable.
        fun watch(cid: String) = watchManager.watch(
            LiveWatchIntent(StreamProperties(Quality.FHD, StreamType.UNKNOWN, false), false, null, Channel(cid), false, api)
        ).blockingGet() as LivePlayer

        val news = watch("news24")
        // -1 is passed as the start position because no position is requested.
        player.loadStream(news, false, true, -1, null)
        app.awaitPrepared(player)
        // Robolectric has no decoders: the 2-second stream is prepared but stays buffering.
        assertEquals(2000L, player.getDuration())
        val cinema = watch("cinema")
        assertNotEquals(news.streamUrl, cinema.streamUrl)
        // Watching alone, without loading, changes the current playable.
        assertEquals(cinema.streamUrl, watchManager.currentPlayable.streamUrl)
    }
}
