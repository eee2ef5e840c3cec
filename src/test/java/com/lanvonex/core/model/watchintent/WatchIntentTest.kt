/*
 * Runs watch intents against a mocked ServiceHeaderProvider. Its stubs match the channel, stream
 * type and quality exactly as the FHD DASH StreamProperties name them. answer builds a watch
 * response with one stream URL and an optional timeshift window. The tests cover a live watch and
 * a timeshift watch that shares its window with a PlaybackState. A third test covers a local
 * recording that the factory taken from the graph looks up among the device's downloads.
 */
package com.lanvonex.core.model.watchintent

import capabilities.Quality
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.lpvr.offline.model.LpvrPaddingInfo
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.service.response.WatchResponse
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import playables.LivePlayer
import playables.VodPlayer
import timeshift.PlaybackState
import timeshift.TimeshiftPlayable

@RunWith(RobolectricTestRunner::class)
class WatchIntentTest {
    private val api = mock(ServiceHeaderProvider::class.java)
    private val properties = StreamProperties(Quality.FHD, StreamType.DASH, false)
    private val channel = Channel("news24")

    /**
     * Both window bounds default to 0, which is what the live test uses.
     */
    private fun answer(start: Long = 0L, end: Long = 0L) = Single.just(
        WatchResponse(StreamInfo(mutableListOf(WatchUrl("http://cdn/news24.mpd"))), timeshiftStart = start, timeshiftEnd = end)
    )

    @Test
    fun liveWatchAsksForTheChannelAndPlaysItLive() {
        // The stub matches only these exact arguments. A call with any others gets Mockito's
        // default null instead of a Single.
        `when`(api.watchLive("news24", "DASH", "FHD")).thenReturn(answer())

        val playable = LiveWatchIntent(properties, false, null, channel, false, api).execute().blockingGet()

        assertTrue(playable is LivePlayer)
        assertTrue(playable.isLive)
        assertEquals("http://cdn/news24.mpd", playable.streamUrl)
        assertEquals("news24", playable.channelId)
    }

    @Test
    fun timeshiftPlayableBringsItsWindowIntoTheSharedPlaybackState() {
        `when`(api.watchTimeshift("news24", "DASH", "FHD")).thenReturn(answer(1_000L, 5_000L))
        val state = PlaybackState()

        // The backend window runs from 1 000 ms to 5 000 ms. Timeshift is turned on in the state
        // before the state's player settings are handed to the playable, so the window lands in
        // the shared state.
        val playable = TimeshiftWatchIntent(properties, false, null, channel, null, 0L, true, api, VodPlayer.PlayableFactory())
            .execute().blockingGet() as TimeshiftPlayable
        state.setTimeshiftEnabled(true)
        playable.playerSettings = state.playerSettings

        // 3 000 ms falls inside the window and 6 000 ms past its end. The duration is 5 000 − 1
        // 000 = 4 000 ms.
        assertTrue(state.hasTimeshiftAt(3_000L))
        assertFalse(state.hasTimeshiftAt(6_000L))
        assertEquals(4_000L, playable.duration)
    }

    @Test
    fun aRecordingKeptOnTheDeviceIsLookedUpAmongItsDownloads() {
        // Takes the factory as bound under that name, so the intent is built by the same path the
        // app uses.
        val factory = testing.binding<WatchIntentFactory>("watchIntentFactoryProvider")
        val recording = OfflineLocalRecording("news24", "meta-1", 0L, 90_000L, OfflineLocalRecording.Info(0L, 90_000L, false), LpvrPaddingInfo(-5L, 10L), true)

        // The factory's answer is cast to WatchIntentCreated, and the test fails here if any other
        // result comes back.
        val intent = (factory.createWatchIntent(LocalRecordingWatchIntentParams(recording, null), false).blockingGet() as WatchIntentCreated).watchIntent

        assertTrue(intent is LocalRecordingWatchIntent)
        assertEquals("news24", intent.getChannelId())
        // Nothing has been downloaded for "meta-1", so executing the intent fails with exactly one
        // error, which carries this message.
        assertEquals("No download available for that metadata id", intent.execute().test().errors().single().message)
    }
}
