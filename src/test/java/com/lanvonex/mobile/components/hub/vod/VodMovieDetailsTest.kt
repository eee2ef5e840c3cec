/*
 * Drives the VOD movie details screen end to end under Robolectric, against a backend rule that
 * the whole class shares. Each test signs in, opens the VOD hub from the drawer, taps a movie and
 * waits for its description. A subclass of the main activity records each watch intent instead of
 * starting playback, so tests can assert on what would have played. Purchases go through a billing
 * client that a test can preload with a paid purchase and its token. Whether the backend accepts
 * that token decides between the purchase error and an ordered movie.
 */
package com.lanvonex.mobile.components.hub.vod

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.mobile.MainActivity
import app.vod.orderflow.ConfirmationDialogFragment
import app.vod.orderflow.OrderOptionsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.BackendStandIn
import testing.click
import testing.idleUntil
import testing.texts
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class VodMovieDetailsTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /** The main screen, keeping what reaches its one "play this" entry. */
    class PlayingMainActivity : MainActivity() {
        /**
         * Filled in call order; tests read it with single(), which fails on no play or on several.
         */
        val played = mutableListOf<WatchIntentParams>()

        override fun onWatchIntentParams(params: WatchIntentParams) {
            played += params
        }
    }

    @Before
    fun signIn() {
        // Fresco has to be initialized before any screen with its image views is inflated, so this
        // runs before each activity is built.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
    }

    /** The VOD hub from the drawer, then the movie's teaser in its collection. */
    private fun openMovie(title: String, description: String): PlayingMainActivity {
        val controller = Robolectric.buildActivity(PlayingMainActivity::class.java)
        // As the manifest gives the main screen; this subclass of it is not named there.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        // The theme is set on the unbuilt activity so that it is in place when setup() runs
        // onCreate and inflates the layout.
        val activity = controller.setup().get()
        activity.openDrawerItem(R.id.nav_vod)
        activity.click(title)
        // Loading is asynchronous, and the description text is what shows that the details are on
        // screen.
        idleUntil { description in activity.texts() }
        return activity
    }

    private fun PlayingMainActivity.chooseOrderOption(): String {
        // The order options appear as a dialog fragment only after pending work has run, so the
        // helper waits for its tag first.
        idleUntil { supportFragmentManager.findFragmentByTag(OrderOptionsDialogFragment.TAG) != null }
        val dialog = (supportFragmentManager.findFragmentByTag(OrderOptionsDialogFragment.TAG) as OrderOptionsDialogFragment)
            .requireDialog() as androidx.appcompat.app.AlertDialog
        // The first row's text is returned for the caller to check, e.g. "3.99 EUR (FHD)" for
        // Quiet Harbour.
        val row = dialog.listView.adapter.getItem(0).toString()
        dialog.listView.performItemClick(null, 0, 0)
        // Runs what the item click posted to the main looper, so the purchase flow has started
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return row
    }

    @Test
    fun aFreeMovieShowsItsDetailsAndWatchPlaysIt() {
        val activity = openMovie("Deep Blue Cities", "Harbour towns filmed from the water, from dawn to night.")
        assertTrue(activity.texts().containsAll(listOf("Deep Blue Cities", "Watch now")))
        // A free movie has no buy button at all, only Watch now.
        assertTrue(activity.findViewById<View>(R.id.vod_buy_button).visibility == View.GONE)

        activity.click("Watch now")
        assertEquals("vod-302", (activity.played.single() as VodMovieWatchIntentParams).vodMovie.id)
    }

    @Test
    fun buyingWithTheStoreLeavingItUnpaidShowsThePurchaseErrorAndTheMovieStaysUnordered() {
        val activity = openMovie("Quiet Harbour", "Two neighbours in a fishing village start a rival café.")
        // No purchase was preloaded for the billing client, so the store leaves this one unpaid.
        activity.click("3.99 EUR")
        assertEquals("3.99 EUR (FHD)", activity.chooseOrderOption())

        assertEquals("The purchase did not go through", shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).title)
        // Watch now on the still unordered movie plays nothing and brings the order options back
        // instead.
        activity.click("Watch now")
        assertTrue(activity.played.isEmpty())
        assertTrue(activity.supportFragmentManager.findFragmentByTag(OrderOptionsDialogFragment.TAG) != null)
    }

    @Test
    fun aPaidPurchaseTheBackendDoesNotConfirmShowsThePurchaseError() {
        val activity = openMovie("Quiet Harbour", "Two neighbours in a fishing village start a rival café.")
        // A paid purchase whose token the backend does not confirm.
        BillingClient.payNextPurchaseForTest("vod-305-est", "unlisted-token")
        activity.click("3.99 EUR")
        activity.chooseOrderOption()

        // The error dialog appears only after the backend answers, so the test waits for it before
        // checking its title.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("The purchase did not go through", shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).title)
        // The price button is still shown, so the movie has stayed unordered.
        assertTrue("3.99 EUR" in activity.texts())
    }

    @Test
    fun aPaidPurchaseTheBackendConfirmsOrdersTheMovieAndWatchThenPlaysIt() {
        val activity = openMovie("Quiet Harbour", "Two neighbours in a fishing village start a rival café.")
        // This token is the one the backend confirms for this movie's purchase.
        BillingClient.payNextPurchaseForTest("vod-305-est", "google-token-vod-305")
        // Watch now on an unordered movie leads into the same order options as the price button.
        activity.click("Watch now")
        activity.chooseOrderOption()

        // The confirmation dialog marks the completed order, and the price button is gone with it.
        idleUntil { activity.supportFragmentManager.findFragmentByTag(ConfirmationDialogFragment.TAG) != null }
        assertTrue("3.99 EUR" !in activity.texts())
        activity.click("Watch now")
        assertEquals("vod-305", (activity.played.single() as VodMovieWatchIntentParams).vodMovie.id)
    }
}
