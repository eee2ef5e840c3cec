/*
 * Drives the real app, started from MainActivity under Robolectric, against the class-rule
 * backend, and reads what reached the backend's tracking store. awaitEvent polls that store for an
 * event kind, find walks a view tree for a text, and graphBinding pulls objects out of the app's
 * component. The tests cover the event sent at start with the app id, the bridge's error event
 * carrying the uuid kept in shared preferences, a hub teaser click with its lane and position, and
 * the TokenRequester chosen at start that yields no advertising id.
 */
package com.lanvonex.core.tracking

import advertising.NoAdvertisingIdProvider
import advertising.TokenRequester
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.system.advertisingid.AdvertisingIdNotFoundError
import com.lanvonex.core.tracking.bridge.BridgeErrorEventFactory
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository
import com.lanvonex.mobile.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.BackendStandIn
import testing.idleUntil
import testing.openDrawerItem

/** Tracking and the ad id from the app's start, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrackingJobTest {
    companion object {
        /** The application reports its id as it starts, so the setting comes first. */
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * Polls every 20 ms for up to 30 s. If no event of that kind arrives, first() throws
     * NoSuchElementException, which fails the test.
     */
    private fun awaitEvent(kind: String): backend.Store.TrackingEvent {
        val store = backend.server.store()
        val end = System.currentTimeMillis() + 30000
        while (store.trackingEvents().none { it.kind == kind } && System.currentTimeMillis() < end) Thread.sleep(20)
        return store.trackingEvents().first { it.kind == kind }
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text, or null when none does.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun startReportsTheAppIdAndTheBridgeSendsErrorsWithTheInstallationsUuid() = runBlocking {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start sends this event without any test step, so the test awaits it instead of
        // triggering it.
        assertEquals(listOf("com.example.player"), awaitEvent("ADJUST").fields["app_id"])

        val event = activity.graphBinding<BridgeErrorEventFactory>("bridgeErrorEventFactoryProvider").createErrorEvent("no stream")
        val repository = activity.graphBinding<BridgeTrackerRepository>("bridgeTrackerRepositoryProvider")
        assertEquals(BridgeTrackerRepository.SendResult.Success, repository.sendTrackingEvent(event))
        // The backend's error event must carry the same uuid that the app keeps under this key.
        val uuid = activity.getSharedPreferences("lanvonex.prefs", Context.MODE_PRIVATE).getString("uuid", null)
        val stored = awaitEvent("error")
        assertEquals(listOf(uuid), stored.fields["uuid"])
        assertEquals(listOf("no stream"), stored.fields["message"])
    }

    @Test
    fun aClickOnAHubsMovieTeaserIsTrackedWithItsLaneAndPosition() {
        // Fresco has to be initialised before the teasers' image views are inflated.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // The user signs in before the activity starts, so the start already runs with that
        // session.
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openDrawerItem(R.id.nav_highlights)
        // Drains the main looper so the drawer's screen change has run before views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<View>(R.id.content_container)
        // The teasers come from the backend, so the test waits until the titled teaser is in the
        // view tree.
        idleUntil { find(content, "Mountain Summer") != null }

        find(content, "Mountain Summer")!!.performClick()

        val fields = awaitEvent("TEASER_INTERACTION").fields
        // The clicked teaser sits in lane films-new at position 1, and the event lists the lane's
        // teaser ids in order.
        assertEquals(listOf("films-new"), fields["collection_id"])
        assertEquals(listOf("1"), fields["position"])
        assertEquals(listOf("vod-304,vod-301,vod-306"), fields["teaser_ids"])
    }

    @Test
    fun aPhoneWithoutAmazonGetsNoAdvertisingId() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val requester = activity.graphBinding<TokenRequester>("tokenRequesterProvider")
        assertTrue(requester is NoAdvertisingIdProvider)
        // test() subscribes at once, and the requester must fail with AdvertisingIdNotFoundError
        // instead of emitting an id.
        assertTrue(requester.getAdvertisingId().test().errors().single() is AdvertisingIdNotFoundError)
    }
}
