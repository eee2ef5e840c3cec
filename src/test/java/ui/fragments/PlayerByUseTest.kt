/*
 * Robolectric tests of the player as a user drives it. Each test signs in, launches the main
 * activity and starts a live channel, replay, recording or movie. It then opens the controls with
 * a tap on the picture and presses their labelled buttons or lets their seek bar go. Helpers find
 * shown buttons and the seek bar under the player view by label, and awaitPlaying waits until the
 * screen's playable has the expected kind and the player holds its stream. Since the player's
 * thread runs on the device clock, which Robolectric keeps still, tests move ShadowSystemClock
 * forward in small steps until the player plays.
 */
package ui.fragments

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import com.google.gson.JsonParser
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.C
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.mobile.MainActivity
import channelprovider.ChannelsDataProvider
import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetDialog
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import backend.Data
import playables.RecordingPlayer
import playables.LivePlayer
import playables.ReplayPlayer
import playables.VodMoviePlayer
import testing.BackendStandIn
import testing.binding
import testing.click
import testing.controlsTitle
import testing.exoPlayer
import testing.playerStream
import testing.idleUntil
import testing.networkConnected
import testing.openDrawerItem
import testing.openChannelList
import testing.pickChannel
import testing.shownPlayable
import testing.texts

/** The player as a user meets it: pause on live, the play/pause label, a movie's controls (its title), disabled controls, telemetry and the pager after a cancelled leave. */
@RunWith(RobolectricTestRunner::class)
class PlayerByUseTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * Built in start() before every test, so activity and controls always have a controller behind
     * them.
     */
    private lateinit var app: ActivityController<MainActivity>
    /**
     * Read on each access, so it follows the controller's current activity.
     */
    private val activity get() = app.get()
    /**
     * Root under which buttons and the seek bar are searched, read anew on each access.
     */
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

    /** Waits until the player screen shows a playable of this kind and the player was given its stream. */
    private inline fun <reified T> awaitPlaying(): AbstractPlaybackSource {
        // Both checks are needed, since the screen can show the new playable before the player has
        // been given its stream URL.
        idleUntil { activity.shownPlayable() is T && playerStream() == activity.shownPlayable()?.streamUrl }
        // The cast to T repeats the type check, and throws ClassCastException if the screen has
        // moved on since the wait.
        return activity.shownPlayable() as T as AbstractPlaybackSource
    }

    /** A tap on the picture, which opens or closes the controls. */
    private fun tap() = activity.findViewById<View>(R.id.video_view).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Opens the controls with a tap on the picture, unless their play/pause already shows. */
    private fun open() {
        // Tapping while the controls are open would close them, so the tap is made only when
        // neither Play nor Pause is shown.
        if (button(R.string.player_pause) == null && button(R.string.player_play) == null) tap()
    }

    /** The shown control with this label, if any. */
    private fun button(label: Int, view: View = controls): Button? = when {
        // A hidden button, or one with another label, yields null, so the search goes on to the
        // next sibling.
        view is Button -> view.takeIf { it.isShown && it.text == activity.getString(label) }
        // firstNotNullOfOrNull returns the first match in layout order.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(label, view.getChildAt(it)) }
        else -> null
    }

    /**
     * single throws unless exactly one shown SeekBar is under the controls.
     */
    private fun seekBar() = views(controls).filterIsInstance<SeekBar>().single { it.isShown }

    /** The controls' seek bar let go at the per mille. */
    private fun letSeekBarGo(perMille: Int) = seekBar().let {
        // Setting progress does not run onStopTrackingTouch, so the listener the shadow recorded
        // is called by hand to make the app seek. The assertions read the range as per mille: 500
        // is half the duration.
        it.progress = perMille
        shadowOf(it).onSeekBarChangeListener.onStopTrackingTouch(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails with a NullPointerException when no shown button has the label, then drains the looper
     * after the click.
     */
    private fun press(label: Int) = button(label)!!.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Live Cinema One from the channel list, then Pause from the opened controls: its programme as a replay. */
    private fun pauseLiveCinema(): AbstractPlaybackSource {
        activity.openChannelList()
        // Child 1 of the first group is the cinema channel.
        activity.pickChannel(1)
        awaitPlaying<LivePlayer>()
        awaitPlayerPlaying()
        open()
        press(R.string.player_pause)
        // Pause on live does not pause in place: the screen switches to a replay playable of the
        // programme.
        return awaitPlaying<ReplayPlayer>()
    }

    /** A free movie of the videos' films, from its details' Watch now. */
    private fun watchMovie(): AbstractPlaybackSource {
        activity.openDrawerItem(R.id.nav_vod)
        // The click waits until the title shows on the videos screen.
        activity.click("Deep Blue Cities")
        // Watch now plays once the details have loaded.
        idleUntil { "Harbour towns filmed from the water, from dawn to night." in activity.texts() }
        activity.click("Watch now")
        return awaitPlaying<VodMoviePlayer>().also { awaitPlayerPlaying() }
    }

    /** The player's thread runs on the device's clock, which stands still in the test unless moved on. */
    private fun awaitPlayerPlaying() =
        idleUntil { exoPlayer()!!.isPlaying.also { playing -> if (!playing) ShadowSystemClock.advanceBy(Duration.ofMillis(10)) } }

    @Test
    fun pauseOnLiveLeavesTheReplayPausedUntilPlay() {
        val replay = pauseLiveCinema()
        // The replay starts paused: the playable reports paused and the player's playWhenReady is
        // off.
        assertTrue(replay.isPaused)
        assertFalse(exoPlayer()!!.playWhenReady)
        // The controls are reopened only if they hid, and Play turns playWhenReady back on.
        open()
        press(R.string.player_play)
        assertTrue(exoPlayer()!!.playWhenReady)
    }

    @Test
    fun thePlayPauseLabelFollowsTheStateWhileTheControlsStayOpen() {
        // The controls are not closed between presses, so the same open controls must swap the
        // Pause label for Play and back again.
        watchMovie()
        open()
        press(R.string.player_pause)
        assertFalse(exoPlayer()!!.playWhenReady)
        assertNotNull(button(R.string.player_play))
        press(R.string.player_play)
        assertTrue(exoPlayer()!!.playWhenReady)
        assertNotNull(button(R.string.player_pause))
    }

    @Test
    fun aMovieShowsItsControlsWhoseSeekBarAndTrackSheetWork() {
        testing.addAacDecoder()
        watchMovie()
        // Waits for both audio tracks and a known duration; the per-mille checks below divide by
        // the duration, so it must be positive.
        idleUntil { binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider").getTracks(C.TRACK_TYPE_AUDIO).size == 2 }
        val player = exoPlayer()!!
        idleUntil { player.duration > 0 }
        tap()
        // Both Pause and the media-tracks button must be shown in the opened controls.
        listOf(R.string.player_pause, R.string.player_media_tracks).forEach { assertNotNull(button(it)) }
        assertEquals("Deep Blue Cities", activity.controlsTitle())
        // The seek bar stands where the movie plays, not where its loading has got to (the end).
        assertEquals(player.currentPosition * 1000.0 / player.duration, seekBar().progress.toDouble(), 20.0)
        // Half the per-mille range moves the player to about duration/2. For example, a 2,000 ms
        // movie must land within 200 ms of 1,000 ms.
        letSeekBarGo(500)
        assertEquals((player.duration / 2).toDouble(), player.currentPosition.toDouble(), 200.0)
        // The movie plays on from there, and its button offers Pause.
        awaitPlayerPlaying()
        assertNotNull(button(R.string.player_pause))
        // Left open, its seek bar follows the movie as it plays on (on a slowly moved clock).
        idleUntil { if (player.isPlaying) ShadowSystemClock.advanceBy(Duration.ofMillis(2)); seekBar().progress > 500 }
        // The progress is the failure message, so a stuck bar shows where it stopped.
        assertTrue("${seekBar().progress}", seekBar().progress > 500)
        press(R.string.player_media_tracks)
        // The sheet counts as open once it is a fragment with a created view.
        idleUntil { activity.supportFragmentManager.fragments.any { it is MediaBottomSheetDialog && it.view != null } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is MediaBottomSheetDialog && it.view != null })
    }

    @Test
    fun aLiveSeekBarFollowsTheClockInControlsOpenedAgainAfterTheyHidThemselves() {
        activity.openChannelList()
        activity.pickChannel(0)
        awaitPlaying<LivePlayer>()
        awaitPlayerPlaying()
        tap()
        // The controls hide themselves after 3 s; a tap opens them again, and their seek bar follows the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertNull(button(R.string.player_pause))
        tap()
        // The progress is recorded right after reopening, and 2.5 s more on the clock must move
        // the live bar past it.
        val opened = seekBar().progress
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500))
        idleUntil { seekBar().progress > opened }
        assertTrue("$opened", seekBar().progress > opened)
    }

    @Test
    fun aChannelWithoutTimeshiftShowsPauseAndFromTheStartDisabled() {
        activity.openChannelList()
        // Kids Harbour, the Family group's channel, keeps no timeshift.
        activity.pickChannel(0, group = 1)
        awaitPlaying<LivePlayer>()
        awaitPlayerPlaying()
        open()
        // Without timeshift, Pause is shown but disabled.
        assertFalse(button(R.string.player_pause)!!.isEnabled)
        val restart = button(R.string.player_restart)!!
        assertFalse(restart.isEnabled)
        // The restart control is disabled too, and its content description says the function is
        // not supported.
        assertEquals(activity.getString(R.string.functionality_not_supported), restart.contentDescription)
    }

    @Test
    fun aPausedMovieUploadsItsTelemetryToItsWatchAddress() {
        val movie = watchMovie()
        val streamId = movie.trackingInfo!!.telemetryUrl!!.substringAfterLast('/')
        open()
        press(R.string.player_pause)
        networkConnected()
        // Each upload is a JSON object whose events array holds objects with a type; the types of
        // all uploads are flattened into one list.
        fun uploadedEvents() = backend.server.store().telemetry(streamId)
            .flatMap { upload -> JsonParser.parseString(upload).asJsonObject["events"].asJsonArray.map { it.asJsonObject["type"].asString } }
        idleUntil { "PAUSE" in uploadedEvents() }
        // The event list is the failure message.
        assertTrue(uploadedEvents().toString(), "PAUSE" in uploadedEvents())
    }

    @Test
    fun aSeekAcrossARecordingsAdBreakStopsAtTheBreak() {
        // The stand-in's Kids Harbour streams schedule an ad break from 1 s to 2 s (the app counts a break's
        // seconds: one from 0.5 s would hold the start's second too, where a forward seek is refused as an ad's).
        backend.server.data().channel("kids").adBreaks = listOf(Data.AdBreak().apply { startMs = 1000; endMs = 2000 })
        activity.openDrawerItem(R.id.nav_recordings)
        activity.click("Harbour Tales: The Lighthouse")
        awaitPlaying<RecordingPlayer>()
        awaitPlayerPlaying()
        tap()
        // 750 per mille lies past the break's start at 1,000 ms, so the seek has to cross the
        // break.
        letSeekBarGo(750)
        // The seek to 1.5 s stops where the unplayed break starts.
        assertEquals(1000.0, exoPlayer()!!.currentPosition.toDouble(), 100.0)
    }

    @Test
    fun aCancelledLeaveTheReplayPutsThePagerBackOnTheReplaysChannel() {
        activity.openChannelList()
        activity.pickChannel(1)
        awaitPlaying<LivePlayer>()
        awaitPlayerPlaying()
        open()
        // Restart on live plays the programme from its beginning as a replay playable.
        press(R.string.player_restart)
        val replay = awaitPlaying<ReplayPlayer>()
        // The backend's channels, as the app refreshes them; a refresh replaces one still under way.
        var refreshes = 0
        // The app's own channel provider from the graph, counted through a listener so that each
        // refresh can be awaited.
        val channels = binding<ChannelsDataProvider>("channelsDataProviderProvider")
        channels.addListener(object : ChannelsDataProvider.Listener {
            override fun onChannelsChanged(channelsDataProvider: ChannelsDataProvider) { refreshes++ }
        })
        // Captures the count expected after one more notification, then waits for it: with
        // refreshes at 1, it waits for 2.
        fun refreshChannels() = (refreshes + 1).let { channels.refresh(); idleUntil { refreshes == it } }
        // Baseline refresh, after which the count is 1.
        refreshChannels()
        // The backend's list changes, each time with one more channel in first place: Cinema One's page moves on.
        val kept = backend.server.data().channels
        // Prepends a channel that uses the cid as both id and title, then refreshes, so every
        // later page shifts one to the right.
        fun addChannelFirst(cid: String) {
            backend.server.data().channels = listOf(Data.Channel().apply { this.cid = cid; title = cid; logo = "logos/news24.png" }) + backend.server.data().channels
            refreshChannels()
        }
        addChannelFirst("first")
        val pager = activity.findViewById<ZappingViewPager>(R.id.zapping_view_pager)
        /** A swipe back to the previous channel's page, settled: the replay asks before it is left. */
        fun swipe(): AlertDialog {
            // Moves one page back without a gesture, then gives the pager 500 ms to settle and the
            // replay's leave dialog time to show.
            pager.currentItem -= 1
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The latest dialog's message must be the leave-replay question.
            return ShadowAlertDialog.getLatestAlertDialog().also { assertEquals(activity.getString(R.string.leave_replay_message), shadowOf(it).message) }
        }
        val asked = swipe()
        // Channels come while it asks; their refresh reaches every listener (nothing thrown in it).
        addChannelFirst("second")
        backend.server.data().channels = kept
        // Three refreshes: the baseline and the two additions, the last of them while the dialog
        // was open.
        assertEquals(3, refreshes)
        // The negative button cancels the leave.
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cinema One's page, behind the two channels that came first.
        assertEquals(3, pager.currentItem)
        // The same replay object stays on screen, so the cancel did not replace it.
        assertSame(replay, activity.shownPlayable())
        // A swipe onto the previous page asks again.
        assertNotSame(asked, swipe())
    }

    /**
     * Lists a view followed by all its descendants depth first, shown or not.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

}
