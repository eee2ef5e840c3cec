/*
 * Puts one banner ad into a list item. The ad goes into the container view found by
 * ViewIds.adContainer. showAd gets a fresh loader from the injected Provider, sets it up, and adds
 * the AdManagerAdView it returns to that container. The adView field holds that view, and
 * getAdUnitId and removeAd read it later.
 */
package ads.viewholder

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import app.core.ids.BoolIds
import app.core.ids.ViewIds
import com.lanvonex.core.component.hub.item.AdViewState
import com.lanvonex.core.provider.AdManagerBannerLoader
import com.lanvonex.core.provider.HubAdType
import com.google.android.gms.ads.admanager.AdManagerAdView
import javax.inject.Provider
import ad.BaseViewHolder

class AdViewHolder(itemView: View, private val adManagerAdViewBuilderProvider: Provider<AdManagerBannerLoader>) :
    BaseViewHolder(itemView) {

    private var adView: AdManagerAdView? = null
    private val adContainer: ViewGroup = itemView.findViewById(ViewIds.adContainer)

    override fun getViewType(): Int {
        return -1
    }

    /**
     * True only in landscape orientation when the TABLET boolean resource is set; showAd then asks
     * the loader to prefer the largest ad size.
     */
    private fun isTabletLandscape(): Boolean {
        val resources = itemView.resources
        return (
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                resources.getBoolean(BoolIds.TABLET)
            )
    }

    override fun getAdUnitId(): String {
        // Returns an empty string until showAd has set adView.
        return adView?.adUnitId ?: ""
    }

    /**
     * Destroys the ad view before detaching it; with no ad view both steps do nothing to the
     * container.
     */
    override fun removeAd() {
        adView?.destroy()
        adContainer.removeView(adView)
    }

    fun showAd(adViewState: AdViewState) {
        // Every call takes a new loader from the Provider, so no loader settings carry over
        // between ads.
        adView = adManagerAdViewBuilderProvider.get()
            .setVisibilityOptions(hideOnFailure = true, wrappedInParent = false)
            .setPreferLargestSize(isTabletLandscape())
            .prepareAdView(
                HubAdType,
                adViewState.adUnitId
            )
        adContainer.addView(adView)
    }
}
