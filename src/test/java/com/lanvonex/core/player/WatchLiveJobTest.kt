package com.lanvonex.core.player

import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.ids.BaseApplication
import app.player.PlayerControls
import app.player.PlayerVideoView
import app.player.StreamingListener
import backend.BackendServer
import capabilities.Quality
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ui.SubtitleView
import com.lanvonex.core.dagger.application.AppComponent
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.mobile.MainActivity
import com.lanvonex.playbacksdk.media.StreamProperties
import javax.inject.Provider
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playables.LivePlayer

/** Job 1: a live channel is watched from the app's start on the backend stand-in's stream. */
@RunWith(RobolectricTestRunner::class)
class WatchLiveJobTest {
    companion object {
        private lateinit var server: BackendServer

        /** The graph's HTTP client is made as the application starts, so the setting comes first. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendServer.start(0)
            System.setProperty("zapi.url", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("zapi.url")
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> AppComponent.binding(field: String): T =
        AppComponent::class.java.getDeclaredField(field).let { it.isAccessible = true; (it.get(this) as Provider<T>).get() }

    /** The screen's video surface as the player view hands it to the player. */
    private class VideoSurface(private val root: FrameLayout) : PlayerVideoView {
        val formats = mutableListOf<Format>()
        override val surfaceView = SurfaceView(root.context).also(root::addView)
        override val surface: Surface get() = surfaceView.holder.surface
        override val textOutput = SubtitleView(root.context)
        override val videoFormatDebugOutput = object : FormatListener {
            override fun onFormatChanged(streamType: StreamType, format: Format) { formats += format }
        }
        override val streamingListener = object : StreamingListener {
            override fun onStreamPrepared() {}
            override fun onContentComplete() {}
            override fun onStreamStarted() {}
            override fun onStreamStopped() {}
            override fun onStreamRetry() {}
            override fun onStreamReleased() {}
            override fun onPlaybackRatesChanged(playbackRates: List<Float>) {}
            override fun onStreamTypeChanged(player: PlayerControls?) {}
        }
        override fun getAdViewGroup(): ViewGroup = root
    }

    @Test
    fun twoLiveChannelsPlayTheirOwnServedStreamsInTheGraphsPlayer() {
        Fresco.initialize(org.robolectric.RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (activity.application as BaseApplication).daggerComponent as AppComponent
        val watchManager = graph.binding<WatchManager>("watchManagerProvider")
        val api = graph.binding<ServiceHeaderProvider>("serviceHeaderProviderProvider")
        val player = graph.binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider") as ExoStreamPlayer
        player.setVideoRenderer(VideoSurface(FrameLayout(activity)))

        fun watch(cid: String) = watchManager.watch(
            LiveWatchIntent(StreamProperties(Quality.FHD, StreamType.UNKNOWN, false), false, null, Channel(cid), false, api)
        ).blockingGet() as LivePlayer

        val news = watch("news24")
        player.loadStream(news, false, true, -1, null)
        val end = System.currentTimeMillis() + 10000
        while (player.getDuration() <= 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("player: duration=${player.getDuration()} loading=${player.isLoading()} playing=${player.isPlaying()}")
        assertTrue(player.getDuration() > 0)
        val cinema = watch("cinema")
        assertNotEquals(news.streamUrl, cinema.streamUrl)
        assertEquals(cinema.streamUrl, watchManager.currentPlayable.streamUrl)
    }
}
