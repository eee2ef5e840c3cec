/*
 * Loads the signed-in user's channels banner into an ad view, then checks how the view is set up
 * and that its parent hides. The session is opened on the backend rule before the activity starts.
 * The banner place comes from the ads repository over the graph's API binding, and the loader
 * configures the view and starts the ad request. The main looper is idled so that posted work,
 * including the no-fill result, runs before the assertions.
 */
package com.lanvonex.core.provider

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.core.component.ads.AdsRepository
import com.lanvonex.core.tracking.graphBinding
import com.lanvonex.mobile.MainActivity
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import testing.BackendStandIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stand-in's banner place is loaded into its view, which hides without a fill. */
@RunWith(RobolectricTestRunner::class)
class BannerAdJobTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Test
    fun signedInUsersBannerPlaceLoadsIntoTheViewAndNoFillHidesItsParent() {
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // blockingGet waits for the banner place the backend serves.
        val banner = AdsRepository(activity.graphBinding("serviceHeaderProviderProvider")).channelsBanner().blockingGet()

        val place = FrameLayout(activity)
        val view = AdManagerAdView(activity).also { place.addView(it) }
        // The loader gets the view through a supplier that always returns the same instance, which
        // is already inside its parent layout.
        AdManagerBannerLoader({ view }, activity.resources, PixelConverter(activity.resources),
            activity.graphBinding("trackingHelperProvider"), AdRequestBuilderProvider())
            .setVisibilityOptions(true, true)
            .prepareAdView(HubAdType, banner)
        shadowOf(Looper.getMainLooper()).idle()

        // The ad unit and the width come from the banner place the backend served.
        assertEquals("/0000/app/channels_banner", view.adUnitId)
        assertEquals(320, view.adSize.width)
        // The parent layout is hidden, not the ad view itself.
        assertEquals(View.GONE, place.visibility)
    }
}
