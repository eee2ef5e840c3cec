package com.lanvonex.mobile.ads

import android.os.Looper
import backend.BackendServer
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.tracking.graphBinding
import com.lanvonex.mobile.MainActivity
import evsano.EvsaNoManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sessionmodel.HelloRequestParams

/** Job 2 (interstitials): a signed-in user's interstitial place comes from the stand-in and is loaded. */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdJobTest {
    companion object {
        private lateinit var server: BackendServer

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

    @Test
    fun signedInUserGetsTheInterstitialPlaceWhoseLoadEndsWithoutFillSoNothingShows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val session = activity.graphBinding<EvsaNoManager>("evsaNoManagerProvider")
        session.hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
        session.login("anna@example.org", "anna-pass-1").blockingGet()

        val manager = InterstitialAdManagerImpl(activity)
        val responses = mutableListOf<AdResponse>()
        val presenter = InterstitialAdPresenter(session, activity.graphBinding("serviceHeaderProviderProvider"))
        presenter.attachView(object : AdResponseListener {
            override fun onAdResponse(adResponse: AdResponse) {
                responses.add(adResponse)
                manager.load(adResponse.adUnitId, AdManagerAdRequest.Builder().build())
            }
        })
        presenter.loadAdIfSignedIn()
        val end = System.currentTimeMillis() + 5000
        while (responses.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("/0000/app/interstitial", responses.single().adUnitId)
        assertFalse(manager.isLoaded())
    }
}
