package com.lanvonex.mobile.cast

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.einsundeinstv.player.R
import com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialog
import android.widget.TextView
import ui.fragments.MainFragment
import androidx.work.WorkManager
import capabilities.Quality
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntent
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.PlayableResultError
import com.lanvonex.core.player.PlayerWrapper
import com.lanvonex.core.player.StartedApp
import com.lanvonex.core.player.telemetry.TelemetryUploadWorker
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.easycast.CastListener
import com.lanvonex.playbacksdk.media.StreamProperties
import json.GsonProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playables.LivePlayer
import playables.VodPlayer
import playback.remote.RemotePlaybackController
import testing.BackendStandIn
import testing.click
import testing.idleUntil
import testing.networkConnected
import testing.openChannelList
import testing.openDrawerItem
import testing.pickChannel
import testing.texts
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ListView
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.lanvonex.core.player.LanvonexPlayerControl
import java.time.Duration
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CastJobsTest {
    /**
     * JUnit accepts class rules only as static members, so one backend serves all the tests of the
     * class.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * The Robolectric application, used for the channel cache and WorkManager.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The session manager of the one Cast context in the process. Every test's sessions go through
     * it.
     */
    private val sessions = CastContext.getSharedInstance().sessionManager
    /**
     * The listener's session callbacks in the order they arrived, as plain text the tests filter
     * and compare.
     */
    private val events = mutableListOf<String>()
    /**
     * Set by startController. The cleanup checks isInitialized, because a test can fail before the
     * app has started.
     */
    private lateinit var app: StartedApp

    /**
     * Records only session starts and ends. The other callbacks are left empty.
     */
    private val listener = object : CastListener {
        override fun onSessionStarting() { events += "starting" }
        // The launched flag goes into the text, so a test can tell a session it started from one
        // it joined.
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

    /**
     * The played streams' telemetry uploads wait for a network: they reach the stand-in here, as left
     * waiting they keep the JVM's one WorkManager on this test's network callback, which ends with it.
     */
    @After
    fun endSession() {
        // A player screen stops hearing the JVM's one Cast context, which the next tests' sessions use.
        if (::app.isInitialized) screen()?.let { app.activity.supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // Ends whatever session is current. The true argument asks the device to stop its media
        // too.
        sessions.endCurrentSession(true)
        // Lets the session-end callbacks queued on the main looper run before the player is
        // released.
        shadowOf(Looper.getMainLooper()).idle()
        testing.releasePlayer()
        // Reports a connected network, so the telemetry uploads waiting on that constraint can
        // run.
        networkConnected()
        val work = WorkManager.getInstance(context)
        // Waits until every piece of work tagged with the telemetry uploader's class name has
        // reached a finished state (succeeded, failed or cancelled).
        idleUntil { work.getWorkInfosByTag(TelemetryUploadWorker::class.java.name).get().all { it.state.isFinished } }
        // WorkManager is released only after its work has finished, per the comment above.
        testing.releaseWorkManager()
    }

    /**
     * The Cast controller of the graph of the app started with a signed-in user (MainActivity under MobileApp).
     * The Cast context is the process's, so it still holds the session listeners of the apps that earlier
     * tests started, with screens whose players belong to ended environments: they are dropped first.
     */
    private fun startController(): CastPlaybackController {
        (sessions.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(sessions) as MutableList<*>).clear()
        // The user is signed in before the app starts, so its graph starts with a session.
        backend.signIn("anna@example.org", "anna-pass-1")
        app = StartedApp()
        // The listener is added to the new controller, so events record only from this app on.
        return app.graph.castPlaybackController().also { it.addListener(listener) }
    }

    /** The title of the stand-in's programme on air now on the channel. */
    private fun onAir(cid: String): String = backend.server.data().programAt(cid, java.time.Instant.now()).title

    /**
     * Builds a load request of the kind a device reports for a live channel. Its content id is
     * made from the channel id, and its custom data is the serialised LiveCastPlayableInfo, from
     * which the controller reads the channel.
     */
    private fun liveMedia(cid: String): MediaLoadRequestData {
        val info = LiveCastPlayableInfo(cid, "application/dash+xml", null, null, 0L, "http://receiver/$cid", cid, null, null)
        return MediaLoadRequestData.Builder()
            .setMediaInfo(MediaInfo.Builder("http://receiver/$cid").setStreamType(MediaInfo.STREAM_TYPE_LIVE).build())
            .setCustomData(JSONObject(GsonProvider.get().toJson(info)))
            .build()
    }

    /** A session started on the device is taken over by the controller; ending it hands back. */
    @Test
    fun sessionWithDeviceIsTakenOverAndEndedByTheController() {
        // Nothing is connected until a session starts.
        val controller = startController()
        assertFalse(controller.isCastConnected)

        // The second argument reaches onSessionStarted as launched, which the event list below
        // shows as "launched=true".
        sessions.startSession(CastDevice("tv-1", "Living Room TV"), true)

        // The controller reports the connection and the device name as soon as startSession
        // returns, without idling.
        assertTrue(controller.isCastConnected)
        assertEquals("Living Room TV", controller.deviceName)
        // Only the start events are compared, so whatever else the listener records does not
        // matter.
        assertEquals(listOf("starting", "started launched=true"), events.filter { it.startsWith("start") })

        sessions.endCurrentSession(true)
        // The connection drops at once, but the ending callbacks come only after the looper is
        // idled.
        assertFalse(controller.isCastConnected)
        shadowOf(Looper.getMainLooper()).idle()
        // takeLast(2) checks that ending and ended were the last two events, in that order.
        assertEquals(listOf("ending", "ended"), events.takeLast(2))
    }

    /** The media a joined device plays turns back into a (timeshift) playable of its channel over the stand-in. */
    @Test
    fun devicesMediaBecomesPlayableOfItsChannel() {
        // Puts the channel into the cache, so that the device's media maps to a channel the app
        // knows.
        ChannelCache.saveChannels(context, listOf(Channel("news24")))
        val controller = startController()
        // The session is joined rather than launched (false), and the device reports playing the
        // channel live.
        sessions.startSession(CastDevice("tv-1", "Living Room TV"), false).remoteMediaClient.load(liveMedia("news24"))

        // blockingGet waits for the controller's one result. The cast fails the test if the result
        // was an error.
        val result = controller.playbackObservable.blockingGet() as PlayerWrapper

        // The device played the channel live, but on the phone it comes back as a timeshift
        // playable.
        assertTrue(result.playable.isTimeshift)
        assertTrue(result.playable.streamUrl.startsWith(backend.server.baseUrl()))
    }

    /** A device's media of a channel the app does not know comes back as a validation error. */
    @Test
    fun mediaOfUnknownChannelGivesValidationError() {
        ChannelCache.saveChannels(context, listOf(Channel("news24")))
        val controller = startController()
        // "nowhere" is not in the channel cache, which holds only "news24".
        sessions.startSession(CastDevice("tv-1", "Living Room TV"), false).remoteMediaClient.load(liveMedia("nowhere"))

        assertTrue(controller.playbackObservable.blockingGet() is PlayableResultError)
    }

    /** What the phone plays (a channel's timeshift) is cast: two playables reach the device as two load requests. */
    @Test
    fun playablesThePhonePlaysAreLoadedOnTheDevice() {
        startController()
        // Graph bindings are fetched by their provider names from the started app.
        val remote = app.binding<RemotePlaybackController>("remotePlaybackControllerProvider")
        val watchManager = app.binding<WatchManager>("watchManagerProvider")
        val api = app.binding<ServiceHeaderProvider>("serviceHeaderProviderProvider")
        val device = sessions.startSession(CastDevice("tv-1", "Living Room TV"), true).remoteMediaClient
        // Player screens of earlier tests' apps still hear the JVM's one Cast context and cast what they play.
        fun timeshifts() = device.loadRequests.filter { it.customData!!.optString("type") == "TIMESHIFT" }

        // withIndex pairs 0 with "news24" and 1 with "cinema". The count is how many timeshift
        // loads exist before this channel's, so the wait needs one more.
        for ((count, cid) in listOf("news24", "cinema").withIndex()) {
            // Full-HD DASH properties, with DASH also as the cast stream type.
            val properties = StreamProperties(Quality.FHD, StreamType.DASH, false, castStreamType = StreamType.DASH)
            val playable = watchManager.watch(
                TimeshiftWatchIntent(properties, true, null, Channel(cid), null, 0L, true, api, VodPlayer.PlayableFactory())
            ).blockingGet()
            // Sends the playable to the device, which records it as a load request.
            remote.playOnRemote(playable, true, 0L, null)
            // Waits until this channel's load has arrived, so the loop sends the next one only
            // after it.
            idleUntil { timeshifts().size > count }
        }

        // The custom data of the loads in the order they reached the device, read by the
        // assertions below.
        val sent = timeshifts().map { it.customData!! }
        assertEquals(listOf("news24", "cinema"), sent.map { it.getString("cid") })
        assertEquals(listOf("TIMESHIFT", "TIMESHIFT"), sent.map { it.getString("type") })
        // Titled with the programme at the live edge of the window.
        assertEquals(onAir("cinema"), sent[1].getString("title"))
        // The content id the device gets is the channel id itself.
        assertEquals("cinema", timeshifts()[1].mediaInfo.contentId)
        assertTrue(sent[1].getString("contentUrl").startsWith(backend.server.baseUrl()))
    }

    /** The remote controller hands what the device plays to the phone; the device is paused, sought, played and stopped. */
    @Test
    fun remoteControllerReportsDevicesPlayableAndControlsTheDevice() {
        ChannelCache.saveChannels(context, listOf(Channel("news24")))
        val controller = startController()
        val remote = app.binding<RemotePlaybackController>("remotePlaybackControllerProvider")
        val watchManager = app.binding<WatchManager>("watchManagerProvider")
        val device = sessions.startSession(CastDevice("tv-1", "Living Room TV"), false).remoteMediaClient
        // The device reports the news channel as its media, as in the tests above.
        device.load(liveMedia("news24"))

        // Subscribing makes the remote controller pass the device's media to the watch manager.
        remote.subscribeToPlayerEvents()
        idleUntil { watchManager.currentPlayable != null }
        assertEquals("news24", watchManager.currentPlayable.channelId)

        controller.pause()
        // The position read after the pause. The seek is measured from it.
        val pausedAt = device.approximateStreamPosition
        // seekRelative takes milliseconds, so this is one minute ahead.
        controller.seekRelative(60000L)
        // The device stays paused after the seek.
        assertFalse(device.isPlaying)
        // A minute on: from where the device stood, or from 0 while the controller holds a VOD playable (seekRelative).
        assertTrue(device.approximateStreamPosition in 60000L..pausedAt + 60000L)
        controller.play()
        assertTrue(device.isPlaying)
        // Stopping through the remote controller ends the connection and leaves the device with no
        // media session.
        remote.stop()
        assertFalse(controller.isCastConnected)
        assertFalse(device.hasMediaSession())
    }

    /** The player screen on display. */
    private fun screen() = app.activity.supportFragmentManager.findFragmentById(R.id.content_container) as? MainFragment

    /** Casts the channel list's channel [child], as [castFromTheChooser] does. */
    private fun castFromTheChooser(child: Int) = castFromTheChooser { app.activity.openChannelList(); app.activity.pickChannel(child) }

    /**
     * Plays what [play] picks on the player screen, swipes up on its picture and picks the stand-in's
     * device in the chooser that opens: the device's media client.
     */
    private fun castFromTheChooser(play: () -> Unit): RemoteMediaClient {
        // This app gets a MediaRouter of its own: an earlier test's is left in the JVM, on system services gone.
        MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        // The controller starts only after the router reset above, so the new app builds its own
        // MediaRouter.
        startController()
        play()
        // Waits until the player screen holds a playable, since the swipe acts on a playing
        // picture.
        idleUntil { screen()?.playable != null }
        val picture = app.activity.findViewById<View>(R.id.video_view)
        // One timestamp serves as both down time and event time for all three events.
        val time = SystemClock.uptimeMillis()
        // Down at y = 500, then a move and up at y = 100, all at x = 50, make a 400-pixel upward
        // swipe across the picture.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            picture.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50f, y, 0))
        }
        // The chooser lists the routes it found after its update delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The chooser is the latest dialog shown. Its route list has the id defined by the
        // mediarouter library.
        val rows = ShadowDialog.getLatestDialog().findViewById<ListView>(androidx.mediarouter.R.id.mr_chooser_list)
        // first() throws, and so fails the test, if no route with the device's name is listed.
        val row = (0 until rows.adapter.count).first { (rows.adapter.getItem(it) as MediaRouter.RouteInfo).name == "Living Room TV" }
        // Clicking the row picks the device, and the session it starts becomes the current one.
        rows.performItemClick(rows.adapter.getView(row, null, rows), row, 0)
        // The !! fails the test if picking the device started no session.
        return sessions.currentCastSession!!.remoteMediaClient
    }

    /**
     * By the user: a swipe up on a playing channel's picture offers the stand-in's device; the
     * one picked plays the channel and the phone's player stops; a channel picked while casting plays there too.
     */
    @Test
    fun swipeUpOnThePictureCastsWhatPlaysToTheDevicePicked() {
        val device = castFromTheChooser(0)
        // True once any load request sent to the device carries this channel id.
        fun cast(cid: String) = device.loadRequests.any { it.customData!!.optString("cid") == cid }
        idleUntil { cast("news24") }
        assertTrue(cast("news24"))
        assertEquals("Living Room TV", sessions.currentCastSession!!.castDevice.friendlyName)
        // The phone's own player control, read to check that local playback stopped when casting
        // began.
        val phone = app.binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider")
        assertFalse(phone.isPlaying())

        // Back from the player returns to the channel list.
        app.activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The channel at index 1 is picked while casting, and its load must reach the device.
        app.activity.pickChannel(1)
        idleUntil { cast("cinema") }
        assertTrue(cast("cinema"))
        assertFalse(phone.isPlaying())
    }

    /**
     * From the start: a channel cast from the player screen shows in the full cast controller, by its
     * name and programme, which plays, pauses, seeks and stops on the device, with the device's position (which
     * follows the device while it plays); stopping closes it, and the phone plays the channel on a new watch.
     */
    @Test
    fun fullCastControllerOfThePlayerScreenControlsTheDevice() {
        // Index 1 in the channel list, which the next wait expects to be "cinema".
        val device = castFromTheChooser(1)
        val controller = app.graph.castPlaybackController()
        idleUntil { device.loadRequests.any { it.customData!!.optString("cid") == "cinema" } }
        val screen = screen()!!
        // The stream the screen held while casting. After Stop the phone must play a different
        // one.
        val castStream = screen.playable!!.streamUrl

        // The full cast controller is a dialog fragment in the player screen's child fragment
        // manager, found by its tag. The cast fails the test if it has not opened.
        val dialog = screen.childFragmentManager.findFragmentByTag("full_cast_controller") as FullCastControllerDialog
        val pages = dialog.dialog!!.findViewById<RecyclerView>(R.id.full_cast_controller_dialog_recycler)
        // Waits until the page view has been laid out in the recycler.
        idleUntil { pages.childCount > 0 }
        // Clicks a control on the first page, the one showing the cast media.
        fun click(id: Int) = pages.getChildAt(0).findViewById<View>(id).performClick()
        click(R.id.full_cast_pause)
        assertFalse(device.isPlaying)
        // Forward moves the device ahead. The next lines read how far.
        click(R.id.full_cast_forward)
        // Integer division keeps whole seconds, which is what the position text shows.
        val seconds = device.approximateStreamPosition / 1000
        assertTrue(seconds >= 30)
        val position = { pages.getChildAt(0).findViewById<TextView>(R.id.full_cast_position).text.toString() }
        // The text is formatted as minutes 0 and two-digit seconds, so 30 seconds reads "0:30".
        // The expected value stays right only while the position is under a minute.
        idleUntil { position() == "0:%02d".format(seconds) }
        assertEquals("0:%02d".format(seconds), position())
        val title = pages.getChildAt(0).findViewById<TextView>(R.id.full_cast_title).text.toString()
        // The title joins the channel name and the programme on air with " - ".
        assertEquals("Cinema One - " + onAir("cinema"), title)
        click(R.id.full_cast_play)
        assertTrue(device.isPlaying)
        // Two seconds on, and the frame that draws the page's last update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // After two seconds of playing, the shown position must have moved two seconds on from the
        // forwarded one.
        assertEquals("0:%02d".format(seconds + 2), position())
        click(R.id.full_cast_stop)
        // Stop disconnects the controller and clears the device's media session at once.
        assertFalse(controller.isCastConnected)
        assertFalse(device.hasMediaSession())
        // The dialog is removed asynchronously, so the test waits for its tag to disappear.
        idleUntil { screen.childFragmentManager.findFragmentByTag("full_cast_controller") == null }
        assertNull(screen.childFragmentManager.findFragmentByTag("full_cast_controller"))

        // The phone's player picks up a new stream after casting stops. The wait lasts until the
        // playable's URL changes.
        idleUntil { screen.playable!!.streamUrl != castStream }
        val stream = screen.playable!!.streamUrl
        assertNotEquals(castStream, stream)
        assertNotNull(backend.server.store().stream(stream.substringAfter("/streams/").substringBefore("/")))
    }

    /** The page the full cast controller of the player screen on display shows, once it shows one. */
    private fun castPage(): View? = (screen()?.childFragmentManager?.findFragmentByTag("full_cast_controller") as? FullCastControllerDialog)
        ?.dialog?.findViewById<RecyclerView>(R.id.full_cast_controller_dialog_recycler)?.getChildAt(0)

    /**
     * The full cast controller shows the device's media and state as it opens, before any control is
     * pressed, follows the device's own status, seeks no further back than the media's start, and
     * shows a channel picked while casting as it opens again.
     */
    @Test
    fun theFullCastControllerShowsTheDevicesMediaAndStateAsItOpensAndFollowsTheDevice() {
        val device = castFromTheChooser(1)
        // While no page shows, the safe-call chain leaves null, and toString on it gives the text
        // "null", so the waits keep polling.
        fun title() = castPage()?.findViewById<TextView>(R.id.full_cast_title)?.text.toString()
        // The !! requires the page to exist. It is only called after a wait has seen the page.
        fun shown(id: Int) = castPage()!!.findViewById<View>(id).visibility == View.VISIBLE
        idleUntil { castPage() != null }
        assertEquals("Cinema One - " + onAir("cinema"), title())
        // While the device plays, only pause is shown.
        assertTrue(shown(R.id.full_cast_pause) && !shown(R.id.full_cast_play))

        // Paused on the device itself: the page follows its status.
        device.pause()
        // The status the device reports makes the page swap to the play button.
        idleUntil { shown(R.id.full_cast_play) }
        assertTrue(shown(R.id.full_cast_play) && !shown(R.id.full_cast_pause))
        castPage()!!.findViewById<View>(R.id.full_cast_rewind).performClick()
        // A rewind near the start stops at position 0 instead of going before the media's start.
        assertEquals(0L, device.approximateStreamPosition)

        // Back to the channel list while the cast continues.
        app.activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The channel at index 0 is the news channel. The page must show its name and current
        // programme.
        app.activity.pickChannel(0)
        idleUntil { title() == "News 24 - " + onAir("news24") }
        assertEquals("News 24 - " + onAir("news24"), title())
    }

    /** A movie cast from its player screen reaches the device and shows in the full cast controller under its title. */
    @Test
    fun aMovieCastFromThePlayerScreenGoesAndShowsUnderItsTitle() {
        // The lambda plays a movie instead of a channel before the swipe.
        val device = castFromTheChooser {
            app.activity.openDrawerItem(R.id.nav_vod)
            app.activity.click("Deep Blue Cities")
            // Watch now plays once the details have loaded.
            idleUntil { "Harbour towns filmed from the water, from dawn to night." in app.activity.texts() }
            app.activity.click("Watch now")
        }
        fun title() = castPage()?.findViewById<TextView>(R.id.full_cast_title)?.text.toString()
        // The page is titled with the movie's title alone, without a channel name.
        idleUntil { title() == "Deep Blue Cities" }
        assertEquals("Deep Blue Cities", title())
        // The last load with this movie id must carry the same title to the device.
        assertEquals("Deep Blue Cities", device.loadRequests.last { it.customData!!.optString("movieId") == "vod-302" }.customData!!.getString("title"))
    }

    /**
     * Stop casting a live channel with timeshift from the full cast controller: the device plays the phone's
     * watch, no other is opened for it, Stop stops it on the backend, and the phone plays the channel live again.
     */
    @Test
    fun stopCastingALiveChannelPlaysItLiveOnThePhoneAgain() {
        val device = castFromTheChooser(0)
        idleUntil { castPage() != null }
        // The phone's stream at the moment of casting. The device should play this same watch.
        val castStream = screen()!!.playable!!.streamUrl
        // The device reports the phone's own load: two seconds on, no other watch has taken the phone's place.
        val sent = device.loadRequests.last { it.customData!!.optString("cid") == "news24" }
        // A wall-clock deadline two seconds ahead. idleUntil then keeps running main-thread work
        // until it passes.
        val end = System.currentTimeMillis() + 2000
        idleUntil { System.currentTimeMillis() > end }
        // After those two seconds the watch manager still holds the phone's stream, so no other
        // watch was opened for the device.
        assertEquals(castStream, app.binding<WatchManager>("watchManagerProvider").currentPlayable.streamUrl)
        castPage()!!.findViewById<View>(R.id.full_cast_stop).performClick()
        assertFalse(device.hasMediaSession())
        fun served(url: String) = backend.server.store().stream(url.substringAfter("/streams/").substringBefore("/")) != null
        // The content URL the device was sent. After Stop the backend must drop that stream.
        val played = sent.customData!!.getString("contentUrl")
        idleUntil { !served(played) }
        assertFalse(served(played))

        // Waits until the phone's screen holds a stream different from the one that was cast.
        idleUntil { screen()!!.playable!!.streamUrl != castStream }
        val playable = screen()!!.playable!!
        // The playable's text is the failure message, so a wrong playable type can be seen.
        assertTrue(playable.toString(), playable is LivePlayer)
        assertEquals("news24", playable.channelId)
        assertEquals("news24", backend.server.store().stream(playable.streamUrl.substringAfter("/streams/").substringBefore("/"))?.cid)
    }
}
