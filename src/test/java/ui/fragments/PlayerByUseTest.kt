package ui.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.ExoPlayer
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.mobile.MainActivity
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import playables.RecordingPlayer
import testing.BackendStandIn
import testing.binding
import testing.idleUntil
import testing.openChannelList
import testing.pickChannel

/** The player as a user meets it: pause on live. */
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
        // On a loaded machine the watch can take longer than one wait.
        repeat(3) { idleUntil { shown() is T && exo()?.currentMediaItem?.localConfiguration?.uri?.toString() == shown()?.streamUrl } }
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
        idleUntil { shown() != null && exo()?.currentMediaItem?.localConfiguration?.uri?.toString() == shown()?.streamUrl }
        open()
        press(R.string.player_pause)
        return awaitPlaying<RecordingPlayer>()
    }

    @Test
    fun pauseOnLiveLeavesTheReplayPausedUntilPlay() {
        val replay = pauseLiveCinema()
        assertTrue(replay.isPaused)
        assertFalse(exo()!!.playWhenReady)
        open()
        press(R.string.player_play)
        assertTrue(exo()!!.playWhenReady)
    }
}
