package ads.viewholder

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import app.core.ids.BoolIds
import app.core.ids.ViewIds
import com.lanvonex.core.component.hub.item.AdViewState
import com.lanvonex.core.provider.AdManagerBannerLoader
import com.lanvonex.core.provider.AdType
import fm.a_2
import s5.b_2
import ad.BaseViewHolder

/**
 * Holds one ad view at a time; showAd adds a fresh view and removeAd releases it and detaches it
 * from the container.
 */
class AdViewHolder(itemView: View, private val adManagerAdViewBuilderProvider: Provider<AdManagerBannerLoader>) :
    BaseViewHolder(itemView) {

    private var adView: b_2? = null
    private val adContainer: ViewGroup = itemView.findViewById(ViewIds.adContainer)

    /**
     * Returns -1 for every instance, so all ad holders report the same view type.
     */
    override fun getViewType(): Int {
        return -1
    }

    /**
     * Largest ad size is preferred only when both landscape and the tablet flag hold; a landscape
     * phone gets false.
     */
    private fun isTabletLandscape(): Boolean {
        val resources = itemView.resources
        return (
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                resources.getBoolean(BoolIds.isTablet)
            )
    }

    /**
     * Returns an empty string before showAd has run, since no ad view exists yet.
     */
    override fun getAdUnitId(): String {
        return adView?.adUnitId ?: ""
    }

    /**
     * Calls a() on the ad view before detaching it; with no ad view both steps do nothing to the
     * container.
     */
    override fun removeAd() {
        adView?.a()
        adContainer.removeView(adView)
    }

    /**
     * Each call builds a new view from the provider and overwrites adView, so a call without
     * removeAd first leaves the earlier view attached.
     */
    fun showAd(adViewState: AdViewState) {
        adView = adManagerAdViewBuilderProvider.get()
            .setVisibilityOptions(autoHide = true, hideOnScroll = false)
            .setPreferLargestSize(isTabletLandscape())
            .prepareAdView(
                AdType.HUB,
                adViewState.adUnitId
            )
        adContainer.addView(adView)
    }
}
