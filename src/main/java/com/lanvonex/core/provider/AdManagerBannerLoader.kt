/*
 * Configures and loads one Ad Manager banner view. The chained setters only store options, so they
 * must run before prepareAdView. That method reuses the set view or takes a new one from the
 * provider, and puts its own listener on it while keeping the earlier one to forward to. It then
 * picks sizes by ad type, adds the response's targeting followed by the extra parameters, and
 * starts the load. The internal listener shows or hides the view or its parent, records an
 * impression on load, and passes each event on.
 */
package com.lanvonex.core.provider

import android.content.res.Resources
import android.view.View
import android.view.ViewParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.einsundeinstv.player.R
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.core.model.TargetInfo
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingHelper
import app.common.Logger

class AdManagerBannerLoader(
    private val adManagerAdViewProvider: javax.inject.Provider<AdManagerAdView>,
    private val resources: Resources,
    private val pixelConverter: PixelConverter,
    private val trackingHelper: TrackingHelper,
    private val adManagerAdRequestBuilderProvider: AdRequestBuilderProvider
) {

    /**
     * Set by setAdView or by the first prepareAdView; kept so later calls reuse the same view and
     * the listener callbacks act on it.
     */
    private var adView: AdManagerAdView? = null
    private var adListener: AdListener? = null
    private var adType: AdType? = null

    private var preferLargestSize = false
    private var wrappedInParent = false
    private var hideOnFailure = true
    private var extraTargetingParams: Map<String, String> = HashMap()

    /**
     * A size already on the view wins over everything; otherwise the ad type decides, and types
     * with no branch here use the response's own sizes. Returning null leaves the view's sizes as
     * they are.
     */
    private fun selectAdSizes(adSize: AdSize?, adType: AdType?, adResponse: AdResponse?): Array<AdSize>? {
        return when {
            adSize != null -> arrayOf(adSize)
            adType == HubAdType -> findAdSizes(adResponse, preferLargestSize)
            adType == SponsoredHeaderAdType -> arrayOf(createFluidAdSize())
            adType == BrandingDayAdType -> arrayOf(AdSize.FLUID)
            else -> adResponse!!.adSizes
        }
    }

    /**
     * Picks one size by width from sizesList, whose entries are width then height. For
     * [[320,50],[728,90],[300,250]] it returns 728x90 when preferring the largest and 300x250
     * otherwise; because the comparisons are strict, a width tie keeps the earlier entry. Null or
     * empty lists give null.
     */
    private fun findAdSizes(adResponse: AdResponse?, preferLargestSize: Boolean): Array<AdSize>? {
        val sizes = adResponse!!.sizesList
        if (sizes == null || sizes.isEmpty()) return null
        var result: AdSize = AdSize.INVALID
        result = AdSize(sizes[0][0], sizes[0][1])
        for (i in 1 until sizes.size) {
            if (preferLargestSize) {
                if (sizes[i][0] > result.width) {
                    result = AdSize(sizes[i][0], sizes[i][1])
                }
            } else {
                if (sizes[i][0] < result.width) {
                    result = AdSize(sizes[i][0], sizes[i][1])
                }
            }
        }
        return arrayOf(result)
    }

    /**
     * Full screen width with a fixed height of 160 on tablets and 100 elsewhere; AdSize dimensions
     * are in dp, so the pixel width goes through pixelConverter.
     */
    private fun createFluidAdSize(): AdSize {
        val width = pixelConverter.convert(resources.displayMetrics.widthPixels)
        val height = if (resources.getBoolean(R.bool.is_tablet)) {
            160
        } else {
            100
        }
        return AdSize(width, height)
    }

    fun prepareAdView(adType: AdType, adResponse: AdResponse): AdManagerAdView {
        this.adType = adType

        val requestBuilder = adManagerAdRequestBuilderProvider.createRequestBuilder()
        val adView: AdManagerAdView = adView ?: adManagerAdViewProvider.get()

        // Takes the view's earlier listener once and never internalListener itself, so repeated
        // calls on one view cannot make it forward to itself; a listener from setAdListener is
        // kept.
        if (this.adListener == null && adView.adListener !== internalListener) {
            this.adListener = adView.adListener
        }
        adView.setAdUnitId(adResponse.adUnitId)
        adView.adListener = internalListener

        // Passing the view's current size means a reused view, already sized by an earlier call,
        // keeps that size.
        val sizes: Array<AdSize>? = selectAdSizes(adView.adSize, adType, adResponse)
        if (sizes != null) {
            adView.setAdSizes(*sizes)
        }

        // Add in custom targeting.
        val targetInfo: TargetInfo? = adResponse.targetInfo
        if (targetInfo != null) {
            val customTargeting = targetInfo.customTargetingParameters
            if (customTargeting != null) {
                for ((key, value) in customTargeting) {
                    requestBuilder.addCustomTargeting(key, value)
                }
            }
        }
        // Add extra targeting params
        for ((key, value) in extraTargetingParams) {
            requestBuilder.addCustomTargeting(key, value)
        }
        adView.loadAd(requestBuilder.build())
        this.adView = adView

        return adView
    }

    /**
     * @param wrappedInParent specifies whether the ad view is a child of a viewgroup that
     * handles the visibility of both the ad view and its parent.
     */
    fun setVisibilityOptions(hideOnFailure: Boolean, wrappedInParent: Boolean): AdManagerBannerLoader {
        this.hideOnFailure = hideOnFailure
        this.wrappedInParent = wrappedInParent
        return this
    }

    fun setPreferLargestSize(preferLargestSize: Boolean): AdManagerBannerLoader {
        this.preferLargestSize = preferLargestSize
        return this
    }

    fun setAdListener(adListener: AdListener): AdManagerBannerLoader {
        this.adListener = adListener
        return this
    }

    fun setAdView(adManagerAdView: AdManagerAdView): AdManagerBannerLoader {
        this.adView = adManagerAdView
        return this
    }

    fun setExtraTargetingParams(extraTargetingParams: Map<String, String>): AdManagerBannerLoader {
        this.extraTargetingParams = extraTargetingParams
        return this
    }

    /**
     * Stands between the SDK and the caller's listener: it reacts to the result itself first, then
     * forwards each event to adListener if one is set.
     */
    private val internalListener: AdListener = object : AdListener() {
        override fun onAdClosed() {
            adListener?.onAdClosed()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Logger.debug(TAG, "Ad type ${adType} failed to load with code: ${loadAdError.code}")
            // With wrappedInParent and a View parent, the parent is hidden; otherwise only the ad
            // view is, even if it has a parent.
            if (hideOnFailure) {
                val parent: ViewParent? = adView?.parent
                if (wrappedInParent && parent is View) {
                    parent.visibility = View.GONE
                } else {
                    adView?.visibility = View.GONE
                }
            }
            adListener?.onAdFailedToLoad(loadAdError)
        }

        override fun onAdLoaded() {
            Logger.debug(TAG, "Ad type ${adType} loaded")
            // Unlike failure, success shows both the view and any View parent, whatever
            // wrappedInParent says.
            adView?.visibility = View.VISIBLE
            val parent: ViewParent? = adView?.parent
            if (parent is View) {
                parent.visibility = View.VISIBLE
            }
            // One impression event per successful load, named by the ad type's serializedName.
            trackingHelper.track(null, null, Tracking.Action.ADVERTISING, Tracking.Event.IMPRESSION, adType?.serializedName)
            adListener?.onAdLoaded()
        }

        override fun onAdOpened() {
            adListener?.onAdOpened()
        }
    }

    companion object {
        private val TAG: String = AdManagerBannerLoader::class.java.simpleName
    }
}
