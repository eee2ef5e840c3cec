package com.lanvonex.mobile.ads

import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.tracking.graphBinding
import com.lanvonex.mobile.MainActivity
import evsano.EvsaNoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import testing.BackendStandIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A signed-in user's interstitial place comes from the stand-in and is loaded. */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdJobTest {
    /**
     * JUnit requires class rules to be static, so this one backend serves the class's tests.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Test
    fun signedInUserGetsTheInterstitialPlaceWhoseLoadEndsWithoutFillSoNothingShows() {
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The session manager is taken from the activity's own graph, so the presenter sees the
        // sign-in made above.
        val session = activity.graphBinding<EvsaNoManager>("evsaNoManagerProvider")

        val manager = InterstitialAdManagerImpl(activity)
        val responses = mutableListOf<AdResponse>()
        val presenter = InterstitialAdPresenter(session, activity.graphBinding("serviceHeaderProviderProvider"))
        // Every response is recorded first and then loaded at once, so one response gives exactly
        // one load.
        presenter.attachView(object : AdResponseListener {
            override fun onAdResponse(adResponse: AdResponse) {
                responses.add(adResponse)
                manager.load(adResponse.adUnitId, AdManagerAdRequest.Builder().build())
            }
        })
        presenter.loadAdIfSignedIn()
        // A wall-clock limit of 30 seconds. The response arrives asynchronously, and the loop
        // keeps running queued main-thread work every 10 ms until the listener has recorded
        // something or the time runs out.
        val end = System.currentTimeMillis() + 30000
        while (responses.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A final idle lets the load started inside the listener run its queued callbacks before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if no response arrived or if more than one did.
        assertEquals("/0000/app/interstitial", responses.single().adUnitId)
        assertFalse(manager.isLoaded())
    }
}
