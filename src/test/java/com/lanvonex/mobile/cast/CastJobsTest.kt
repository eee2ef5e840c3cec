package com.lanvonex.mobile.cast

import android.content.Context
import android.os.Looper
import app.core.ids.BaseApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.core.model.Channel
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.PlayableResultError
import com.lanvonex.core.player.PlayerWrapper
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.easycast.CastListener
import com.lanvonex.mobile.MainActivity
import json.GsonProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class CastJobsTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val sessions = CastContext.getSharedInstance().sessionManager
    private val events = mutableListOf<String>()

    private val listener = object : CastListener {
        override fun onSessionStarting() { events += "starting" }
        override fun onSessionStarted(launched: Boolean) { events += "started launched=$launched" }
        override fun onSessionResumed() {}
        override fun onSessionEnding() { events += "ending" }
        override fun onSessionEnded() { events += "ended" }
        override fun onApplicationDisconnected() {}
        override fun onStatusUpdated() {}
        override fun onPlayerIdle() {}
        override fun onMediaInfoMissing() {}
        override fun onStreamChanged(playable: AbstractPlaybackSource?) {}
    }

    @Before
    fun initImages() = Fresco.initialize(context)

    @After
    fun endSession() = sessions.endCurrentSession(true)

    /** The Cast controller of the graph of the started app (MainActivity under MobileApp). */
    private fun startController(): CastPlaybackController {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return (activity.application as BaseApplication).daggerComponent.castPlaybackController()
            .also { it.addListener(listener) }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun liveMedia(cid: String): MediaLoadRequestData {
        val info = LiveCastPlayableInfo(cid, "application/dash+xml", null, null, 0L, "http://receiver/$cid", cid, null, null)
        return MediaLoadRequestData.Builder()
            .setMediaInfo(MediaInfo.Builder("http://receiver/$cid").setStreamType(MediaInfo.STREAM_TYPE_LIVE).build())
            .setCustomData(JSONObject(GsonProvider.get().toJson(info)))
            .build()
    }

    /** Job 1 and 4: a session started on the device is taken over by the controller; ending it hands back. */
    @Test
    fun sessionWithDeviceIsTakenOverAndEndedByTheController() {
        val controller = startController()
        assertFalse(controller.isCastConnected)

        sessions.startSession(CastDevice("tv-1", "Living Room TV"), true)

        assertTrue(controller.isCastConnected)
        assertEquals("Living Room TV", controller.deviceName)
        assertEquals(listOf("starting", "started launched=true"), events.filter { it.startsWith("start") })

        sessions.endCurrentSession(true)
        assertFalse(controller.isCastConnected)
        assertEquals(listOf("ending", "ended"), events.takeLast(2))
    }

    /** Job 3: the media a joined device plays turns back into a (timeshift) playable of its channel over the stand-in. */
    @Test
    fun devicesMediaBecomesPlayableOfItsChannel() {
        ChannelCache.saveChannels(context, listOf(Channel("news24")))
        val controller = startController()
        sessions.startSession(CastDevice("tv-1", "Living Room TV"), false).remoteMediaClient.load(liveMedia("news24"))

        val result = controller.playbackObservable.blockingGet() as PlayerWrapper

        assertTrue(result.playable.isTimeshift)
        assertTrue(result.playable.streamUrl.startsWith(backend.server.baseUrl()))
    }

    /** A device's media of a channel the app does not know comes back as a validation error. */
    @Test
    fun mediaOfUnknownChannelGivesValidationError() {
        ChannelCache.saveChannels(context, listOf(Channel("news24")))
        val controller = startController()
        sessions.startSession(CastDevice("tv-1", "Living Room TV"), false).remoteMediaClient.load(liveMedia("nowhere"))

        assertTrue(controller.playbackObservable.blockingGet() is PlayableResultError)
    }
}
