package ui.fragments

import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import com.google.gson.JsonParser
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import backend.Data
import playables.CatchupPlayer
import playables.LivePlayer
import playables.RecordingPlayer
import playables.VodMoviePlayer
import testing.BackendStandIn
import testing.binding
import testing.click
import testing.idleUntil
import testing.networkConnected
import testing.openDrawerItem
import testing.openChannelList
import testing.pickChannel
import testing.texts

/** The player as a user meets it: pause on live, the play/pause label, a movie's controls and its telemetry. */
@RunWith(RobolectricTestRunner::class)
class PlayerByUseTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private lateinit var app: ActivityController<MainActivity>
    private val activity get() = app.get()
    private val controls get() = activity.findViewById<View>(R.id.player_view)

    @Before
    fun start() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() {
        testing.releasePlayer()
        app.pause().stop()
        testing.releaseWorkManager()
    }

    private fun shown(): AbstractPlaybackSource? =
        (activity.supportFragmentManager.findFragmentById(R.id.content_container) as? MainFragment)?.playable

    private fun exo(): ExoPlayer? = binding<Any>("lanvonexPlayerControlProvider").let { player ->
        player.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(player) as ExoPlayer?
    }

    /** Waits until the player screen shows a playable of this kind and the player was given its stream. */
    private inline fun <reified T> awaitPlaying(): AbstractPlaybackSource {
        idleUntil { shown() is T && exo()?.currentMediaItem?.localConfiguration?.uri?.toString() == shown()?.streamUrl }
        return shown() as T as AbstractPlaybackSource
    }

    /** A tap on the picture, which opens or closes the controls. */
    private fun tap() = activity.findViewById<View>(R.id.video_view).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Opens the controls with a tap on the picture, unless their play/pause already shows. */
    private fun open() {
        if (button(R.string.player_pause) == null && button(R.string.player_play) == null) tap()
    }

    /** The shown control with this label, if any. */
    private fun button(label: Int, view: View = controls): Button? = when {
        view is Button -> view.takeIf { it.isShown && it.text == activity.getString(label) }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(label, view.getChildAt(it)) }
        else -> null
    }

    private fun press(label: Int) = button(label)!!.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Live Cinema One from the channel list, then Pause from the opened controls: its programme as a replay. */
    private fun pauseLiveCinema(): AbstractPlaybackSource {
        activity.openChannelList()
        activity.pickChannel(1)
        awaitPlaying<LivePlayer>()
        awaitPlayerPlaying()
        open()
        press(R.string.player_pause)
        return awaitPlaying<RecordingPlayer>()
    }

    /** A free movie of the videos' films, from its details' Watch now. */
    private fun watchMovie(): AbstractPlaybackSource {
        activity.openDrawerItem(R.id.nav_vod)
        activity.click("Deep Blue Cities")
        // Watch now plays once the details have loaded.
        idleUntil { "Harbour towns filmed from the water, from dawn to night." in activity.texts() }
        activity.click("Watch now")
        return awaitPlaying<VodMoviePlayer>().also { awaitPlayerPlaying() }
    }

    /** The player's thread runs on the device's clock, which stands still in the test unless moved on. */
    private fun awaitPlayerPlaying() =
        idleUntil { exo()!!.isPlaying.also { playing -> if (!playing) ShadowSystemClock.advanceBy(Duration.ofMillis(10)) } }

    @Test
    fun pauseOnLiveLeavesTheReplayPausedUntilPlay() {
        val replay = pauseLiveCinema()
        assertTrue(replay.isPaused)
        assertFalse(exo()!!.playWhenReady)
        open()
        press(R.string.player_play)
        assertTrue(exo()!!.playWhenReady)
    }

    @Test
    fun thePlayPauseLabelFollowsTheStateWhileTheControlsStayOpen() {
        watchMovie()
        open()
        press(R.string.player_pause)
        assertFalse(exo()!!.playWhenReady)
        assertNotNull(button(R.string.player_play))
        press(R.string.player_play)
        assertTrue(exo()!!.playWhenReady)
        assertNotNull(button(R.string.player_pause))
    }

    @Test
    fun aMovieShowsItsControlsWhoseSeekBarAndTrackSheetWork() {
        // Robolectric's device has no decoders; it gets an AAC one, so that the player takes up the movie's two sounds.
        val aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build())
        MediaCodecUtil.clearDecoderInfoCache()
        watchMovie()
        idleUntil { binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider").getTracks(C.TRACK_TYPE_AUDIO).size == 2 }
        tap()
        listOf(R.string.player_pause, R.string.player_media_tracks).forEach { assertNotNull(button(it)) }
        val seekBar = views(controls).filterIsInstance<SeekBar>().single { it.isShown }
        val player = exo()!!
        idleUntil { player.duration > 0 }
        seekBar.progress = 500
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals((player.duration / 2).toDouble(), player.currentPosition.toDouble(), 200.0)
        press(R.string.player_media_tracks)
        idleUntil { activity.supportFragmentManager.fragments.any { it is MediaBottomSheetDialog && it.view != null } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is MediaBottomSheetDialog && it.view != null })
    }

    @Test
    fun aPausedMovieUploadsItsTelemetryToItsWatchAddress() {
        val movie = watchMovie()
        val streamId = movie.trackingInfo!!.telemetryUrl!!.substringAfterLast('/')
        open()
        press(R.string.player_pause)
        networkConnected()
        fun uploadedEvents() = backend.server.store().telemetry(streamId)
            .flatMap { upload -> JsonParser.parseString(upload).asJsonObject["events"].asJsonArray.map { it.asJsonObject["type"].asString } }
        idleUntil { "PAUSE" in uploadedEvents() }
        assertTrue(uploadedEvents().toString(), "PAUSE" in uploadedEvents())
    }

    @Test
    fun aSeekAcrossARecordingsAdBreakStopsAtTheBreak() {
        // The stand-in's Kids Harbour streams schedule an ad break from 0.5 s to 1 s.
        backend.server.data().channel("kids").adBreaks = listOf(Data.AdBreak().apply { startMs = 500; endMs = 1000 })
        activity.openDrawerItem(R.id.nav_recordings)
        activity.click("Harbour Tales: The Lighthouse")
        awaitPlaying<CatchupPlayer>()
        awaitPlayerPlaying()
        tap()
        val seekBar = views(controls).filterIsInstance<SeekBar>().single { it.isShown }
        seekBar.progress = 750
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        shadowOf(Looper.getMainLooper()).idle()
        // The seek to 1.5 s stops where the unplayed break starts.
        assertEquals(500.0, exo()!!.currentPosition.toDouble(), 100.0)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

}
