/*
 * Boots the app under Robolectric and exposes its dependency graph and player to the job tests.
 * StartedApp builds MainActivity through its full lifecycle and takes the Dagger component from
 * the application. player() pulls the graph's player and gives it a VideoSurface, and
 * awaitPrepared pumps the main looper until that player has loaded media. VideoSurface is a
 * minimal player view: a surface view in a frame layout, a subtitle view, and listeners that
 * ignore every callback.
 */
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
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ui.SubtitleView
import com.lanvonex.core.dagger.application.AppComponent
import com.lanvonex.core.model.StreamType
import com.lanvonex.mobile.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app started as the manifest says, with MainActivity on screen, and the graph it runs on. */
class StartedApp {
    val activity: MainActivity
    val graph: AppComponent

    init {
        Fresco.initialize(org.robolectric.RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start, post-create and resume before get()
        // returns it, and Fresco is already initialized by then.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The cast throws ClassCastException if the application's component is of another type.
        graph = (activity.application as BaseApplication).daggerComponent as AppComponent
    }

    /** One binding of the graph, by its provider field. */
    fun <T> binding(field: String): T = testing.binding(field)

    /** The graph's player, rendering into a surface of the screen. */
    fun player(): ExoStreamPlayer = (binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider") as ExoStreamPlayer)
        .also { it.setVideoRenderer(VideoSurface(FrameLayout(activity))) }

    /** Runs the main looper until the player knows the stream's duration (its media is prepared). */
    fun awaitPrepared(player: LanvonexPlayerControl) {
        // Polls until the duration turns positive or 30 s pass; on timeout it just returns and
        // leaves the caller's assertions to fail.
        val end = System.currentTimeMillis() + 30000
        while (player.getDuration() <= 0 && System.currentTimeMillis() < end) {
            // Robolectric holds posted main-looper work until it is idled, so player callbacks run
            // only here; the sleep gives background loading time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/** The screen's video surface as the player view hands it to the player. */
class VideoSurface(private val root: FrameLayout) : PlayerVideoView {
    /**
     * Created once and added to the root at construction, so every surface read comes from the
     * same view.
     */
    override val surfaceView = SurfaceView(root.context).also(root::addView)
    /**
     * Read through the holder on each access rather than captured once.
     */
    override val surface: Surface get() = surfaceView.holder.surface
    override val textOutput = SubtitleView(root.context)
    /**
     * Format changes and streaming events are ignored, because the tests query the player
     * directly.
     */
    override val videoFormatDebugOutput = object : FormatListener {
        override fun onFormatChanged(streamType: StreamType, format: Format) {}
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
    /**
     * Ads are laid out into the same root that holds the surface view.
     */
    override fun getAdViewGroup(): ViewGroup = root
}
