/*
 * Plays a live stream in the started app and checks that pausing it leads to one telemetry upload
 * on the backend rule's server. The stream's id is the last path segment of its telemetry URL. The
 * server's store is polled by that id while the main looper is idled, so WorkManager and player
 * callbacks can run. The uploaded JSON must begin with the watch request and response events and
 * end with the pause, whose status records the live buffer configuration.
 */
package com.lanvonex.core.player.telemetry

import android.os.Looper
import capabilities.Quality
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.player.StartedApp
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.playbacksdk.media.StreamProperties
import org.junit.Assert.assertEquals
import com.google.gson.JsonParser
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendStandIn
import org.robolectric.Shadows.shadowOf
import testing.networkConnected

/** The telemetry of a played stream is posted by WorkManager to the stream's telemetry URL on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TelemetryJobTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @After
    fun releasePlayer() = testing.releasePlayer()

    @Test
    fun pausingAPlayedLiveStreamUploadsItsTelemetryEvents() {
        // An earlier test's WorkManager, with its network tracker, would take this app's upload: it gets its own.
        testing.releaseWorkManager()
        val app = StartedApp()
        val watchManager = app.binding<WatchManager>("watchManagerProvider")
        val api = app.binding<ServiceHeaderProvider>("serviceHeaderProviderProvider")
        val player = app.player()
        val live = watchManager.watch(
            LiveWatchIntent(StreamProperties(Quality.FHD, StreamType.UNKNOWN, false), false, null, Channel("news24"), false, api)
        ).blockingGet()
        // Throws if the live playable has no tracking info or no telemetry URL.
        val streamId = live.trackingInfo!!.telemetryUrl!!.substringAfterLast('/')
        player.loadStream(live, false, true, -1, null)
        app.awaitPrepared(player)

        // The upload is expected to follow the pause; the network is reported connected only after
        // it.
        player.pause()
        networkConnected()
        val end = System.currentTimeMillis() + 30000
        // Polls for up to 30 s; single() below fails on zero uploads or on more than one.
        while (backend.server.store().telemetry(streamId).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val upload = backend.server.store().telemetry(streamId).single()
        val events = JsonParser.parseString(upload).asJsonObject["events"].asJsonArray.map { it.asJsonObject }
        // Only the first two events and the last are checked; the events in between may vary.
        assertEquals(listOf("WATCH_SENT", "WATCH_RECEIVED"), events.take(2).map { it["type"].asString })
        assertEquals("PAUSE", events.last()["type"].asString)
        // The live buffer the smart buffer manager chose: 3 segments of 1.6 s.
        assertEquals(4800, events.last()["status"].asJsonObject["bufferConfig"].asJsonObject["min_buf"].asInt)
    }
}
