package ui.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.usecase.GetAvodWatchIntentParams
import com.lanvonex.core.model.watchintent.usecase.GetAvodWatchIntentUseCase
import com.lanvonex.core.service.retrofit.ZapiInterface
import retrofit2.Retrofit
import sc.AvodRepository
import playable.AvodPlayable
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playables.RecordingPlayer
import playables.LpvrTimeshiftPlayable
import playables.ReplayPlayer
import playables.VodMoviePlayer
import testing.BackendStandIn
import testing.binding
import testing.exoPlayer
import testing.playerStream
import testing.idleUntil
import testing.shownPlayable
import testing.openChannelList
import testing.pickChannel
import testing.texts

/** What the app plays reaches the player screen from the stand-in, and its controls command it. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreenJobsTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun start() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
    }

    @After
    fun releaseWorkManager() {
        testing.releasePlayer()
        testing.releaseWorkManager()
    }

    /** Launched screens stop after their test, so that no later test's Cast session reaches their playables. */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stopScreens() = launched.forEach { it.pause().stop() }

    /**
     * setup() creates and shows the activity, and the controller is recorded before the activity
     * is returned.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it }.get()

    /** The stand-in's channel of the stream the player screen shows. */
    private fun streamedCid(activity: MainActivity): String? =
        activity.shownPlayable()?.streamUrl?.substringAfter("/streams/")?.substringBefore("/")
            ?.let { backend.server.store().stream(it)?.cid }

    /** The stand-in's channel of the stream the graph's player was given. */
    private fun playerCid(activity: MainActivity): String? =
        playerStream()?.substringAfter("/streams/")?.substringBefore("/")?.let { backend.server.store().stream(it)?.cid }

    /** Clicks the player controls' button with this label, if it is on screen. */
    private fun press(view: View, label: Int): Boolean = when (view) {
        is Button -> (view.isShown && view.text == view.context.getString(label)).also { if (it) view.performClick() }
        is ViewGroup -> (0 until view.childCount).any { press(view.getChildAt(it), label) }
        else -> false
    }

    /** The texts on screen, the snackbar's among them. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun channelsPickedInTheListPlayTheirOwnStreamsOnThePlayerScreen() {
        val activity = launch()
        activity.openChannelList()

        fun pick(child: Int): String? {
            activity.pickChannel(child)
            idleUntil { streamedCid(activity) != null }
            return streamedCid(activity)
        }

        // Child 0 of the first group plays news24.
        assertEquals("news24", pick(0))
        val newsStream = activity.shownPlayable()!!.streamUrl
        // The player view hands the stream to the player, and its controls show the programme now on.
        idleUntil { playerStream() == newsStream }
        val onNow = backend.server.data().programAt("news24", java.time.Instant.now()).title
        idleUntil { activity.texts().count { it == onNow } >= 2 }
        // The stream became ready: no load error shows.
        assertFalse(activity.getString(R.string.loadError) in texts(activity.window.decorView))
        // Back returns to the channel list, so pickChannel finds the list again.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cinema", pick(1))
        // A different channel must bring a different stream URL.
        assertNotEquals(newsStream, activity.shownPlayable()!!.streamUrl)
        idleUntil { playerStream() == activity.shownPlayable()!!.streamUrl }
    }

    @Test
    fun replayRecordingAndVodStartThePlayerScreenOnTheirStreamTypeFromTheirPositionAndResumeThere() {
        val app = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it }
        val activity = app.get()
        // Sends the params straight to the activity and waits for a new playable. The identity
        // check against the one before keeps the previous playable from ending the wait.
        fun play(params: WatchIntentParams): AbstractPlaybackSource {
            val before = activity.shownPlayable()
            activity.onWatchIntentParams(params)
            idleUntil { activity.shownPlayable().let { it != null && it !== before } }
            return activity.shownPlayable()!!
        }
        val screen = Tracking.Screen.PROGRAM_INFO

        // The replay of programme 5001 on news24 must start at 1,000 ms on a DASH stream.
        val replay = play(ReplayWatchIntentParams(ProgramInfo(5001, "news24"), screen, 1000L, false, true))
        assertTrue(replay is ReplayPlayer)
        assertEquals(StreamType.DASH, replay.streamType)
        assertEquals(1000L, replay.startPosition)

        // Recording 5101 must start at 2,000 ms.
        val recording = play(RecordingWatchIntentParams(5101L, screen, 2000L))
        assertTrue(recording is RecordingPlayer)
        assertEquals(2000L, recording.startPosition)

        // Inside the stand-in's two-second streams.
        val vod = play(VodMovieWatchIntentParams(VodMovie("vod-301"), null, null, screen, 1500L))
        // The movie must play on a DASH stream from 1,500 ms.
        assertTrue(vod is VodMoviePlayer)
        assertEquals(StreamType.DASH, vod.streamType)
        assertEquals(1500L, vod.startPosition)

        // The app goes away and comes back: the movie's stream ended with the screen, which watches
        // the movie again on a new stream, where it stood, and hands that to the player.
        idleUntil { playerStream() == vod.streamUrl }
        // Pause and stop, then restart, start and resume, which is the lifecycle of an app that
        // leaves and comes back.
        app.pause().stop()
        app.restart().start().resume()
        // The resumed movie's stream URL must differ from the one before the stop.
        idleUntil { activity.shownPlayable().let { it is VodMoviePlayer && it.streamUrl != vod.streamUrl } }
        val resumed = activity.shownPlayable()!!
        // The resumed movie starts at the same 1,500 ms.
        assertEquals(1500L, resumed.startPosition)
        idleUntil { playerStream() == resumed.streamUrl }
        assertEquals("vod-301", playerCid(activity))
    }

    @Test
    fun theDevicesOwnTimeshiftAndAnAdFundedVideoPlayOnTheirStreams() {
        val activity = launch()
        // The channel list loads the channels that the watch is checked against.
        activity.openChannelList()
        // A timeshift watch for cinema, sent once the channel list has loaded.
        activity.onWatchIntentParams(LpvrTimeshiftWatchIntentParam("cinema"))
        idleUntil { activity.shownPlayable() != null }

        val lpvr = activity.shownPlayable() as LpvrTimeshiftPlayable
        assertEquals(StreamType.DASH, lpvr.streamType)
        assertEquals("cinema", streamedCid(activity))
        // The playable must be live and have a maxMemoryDuration above zero.
        assertTrue(lpvr.isLive && lpvr.maxMemoryDuration.millis > 0)

        // An ad-funded video, looked up by its token, plays from the position asked.
        val params = GetAvodWatchIntentUseCase(AvodRepository(binding<Retrofit>("retrofitProvider").create(ZapiInterface::class.java)))
            .execute(GetAvodWatchIntentParams("vod-302", 1500L)).blockingGet()
        // The use case ran against the app's Retrofit from the graph and blocked until the lookup
        // of vod-302 returned.
        assertEquals("Deep Blue Cities", params.avodVideo.title)
        activity.onWatchIntentParams(params)
        idleUntil { activity.shownPlayable() is AvodPlayable }
        val avod = activity.shownPlayable() as AvodPlayable
        assertEquals(StreamType.DASH, avod.streamType)
        assertEquals(1500L, avod.startPosition)
        // This video's usageLeft must be -1.
        assertEquals(-1, avod.usageLeft)
    }

    @Test
    fun thePagerZapsThePauseOfTheControlsReachesThePlayerAndAWatchErrorShowsItsMessage() {
        val activity = launch()
        activity.openChannelList()
        activity.pickChannel(1)
        idleUntil { playerCid(activity) == "cinema" }
        assertEquals("cinema", playerCid(activity))

        // The zapping pager stands on the picked channel's page: a swipe to the page before plays the
        // channel before, one to the next page the next channel.
        val pager = activity.findViewById<ZappingViewPager>(R.id.zapping_view_pager)
        // After pickChannel(1), the pager stands on page 1.
        assertEquals(1, pager.currentItem)
        fun swipe(page: Int, cid: String) {
            // Sets the page directly instead of swiping.
            pager.currentItem = page
            // The pager settles, then the watch waits for more swipes: 300 and 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            idleUntil { playerCid(activity) == cid }
            assertEquals(cid, playerCid(activity))
        }
        // news24 sits before cinema, on page 0, and the swipe back to page 1 returns to cinema.
        swipe(0, "news24")
        swipe(1, "cinema")

        // Live TV: a tap on the picture opens the controls. Their Pause restarts the programme as a
        // replay from where live stood (The Long Coast began half an hour before this hour, inside
        // Cinema One's two-hour timeshift window, which lets it start over).
        val controls = activity.findViewById<View>(R.id.player_view)
        val picture = activity.findViewById<View>(R.id.video_view)
        fun tap() = picture.performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        fun seekBar(view: View): SeekBar? = when (view) {
            is SeekBar -> view.takeIf { it.isShown }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { seekBar(view.getChildAt(it)) }
            else -> null
        }
        /** Lets the shown seek bar go at this offset (per mille of the programme). */
        fun letSeekBarGo(offset: Int) = seekBar(controls)!!.let {
            it.progress = offset
            shadowOf(it).onSeekBarChangeListener.onStopTrackingTouch(it)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The controls are closed before any tap, so no Pause is found and press returns false.
        assertFalse(press(controls, R.string.player_pause))
        tap()
        // Cinema One's streams may not be skipped forward: the seek bar let go ahead of where live
        // stands is refused, and the controls say why.
        letSeekBarGo(990)
        // 990 per mille lies ahead of live, and the refusal shows fastForwardNotAllowed in the
        // controls.
        assertTrue(activity.getString(R.string.fastForwardNotAllowed) in texts(controls))
        // Pause is shown now, and pressing it switches the screen to a replay.
        assertTrue(press(controls, R.string.player_pause))
        idleUntil { activity.shownPlayable() is ReplayPlayer && playerStream() == activity.shownPlayable()?.streamUrl }
        val replay = activity.shownPlayable()!!
        assertTrue(replay is ReplayPlayer)
        assertEquals("cinema", playerCid(activity))
        // The replay must begin between 29 and 90 minutes into the programme.
        assertTrue(replay.startPosition!! in TimeUnit.MINUTES.toMillis(29)..TimeUnit.MINUTES.toMillis(90))

        // That replay stands past the end of the stand-in's short stream. On a replay from its start,
        // the controls' Pause pauses the player; closed and opened again, they offer Play, which plays
        // on, and their seek bar moves it.
        activity.onWatchIntentParams(ReplayWatchIntentParams(ProgramInfo(5001, "news24"), Tracking.Screen.PROGRAM_INFO, 0L, false, true))
        // Waits until the player's stream is the shown playable's and belongs to news24. The ==
        // true comparison turns a null player stream into false.
        idleUntil { playerStream()?.let { it == activity.shownPlayable()?.streamUrl && playerCid(activity) == "news24" } == true }
        // News 24 may be skipped forward: the refused seek's message went with Cinema One's playable.
        assertFalse(activity.getString(R.string.fastForwardNotAllowed) in texts(controls))
        val player = exoPlayer()!!
        idleUntil { player.isPlaying }
        // The controls are closed after the new watch, so Pause is found only after a tap.
        assertFalse(press(controls, R.string.player_pause))
        tap()
        assertTrue(press(controls, R.string.player_pause))
        // Pressing Pause turns playWhenReady off.
        assertFalse(player.playWhenReady)
        tap()
        // The two taps close and reopen the controls, which now offer Play.
        tap()
        assertTrue(press(controls, R.string.player_play))
        assertTrue(player.playWhenReady)

        // The seek bar let go half way moves the player to the middle of the stream (it plays on from there).
        letSeekBarGo(500)
        // For example, a 2,000 ms stream must land within 200 ms of 1,000 ms.
        assertEquals((player.duration / 2).toDouble(), player.currentPosition.toDouble(), 200.0)

        // A title the stand-in does not have: it refuses the watch and the player says so.
        activity.onWatchIntentParams(VodMovieWatchIntentParams(VodMovie("vod-999"), null, null, Tracking.Screen.PROGRAM_INFO, 0L))
        // The expected message is the generic error followed by the HTTP status 404 in
        // parentheses.
        val message = activity.getString(R.string.genericError) + " (404)"
        // On a loaded machine the refused watch can take longer than one wait to reach the screen.
        repeat(3) { idleUntil { message in texts(activity.window.decorView) } }
        // The message must show somewhere in the window, searched from the decor view down.
        assertTrue(message in texts(activity.window.decorView))
    }
}
