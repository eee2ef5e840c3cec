/*
 * Loads a single interstitial ad and shows it on demand. The class is its own load callback, so
 * results arrive in onAdLoaded or onAdFailedToLoad, which set ad. The shared full-screen callback
 * clears ad after the ad is dismissed or fails to show, so each load gives at most one showing.
 */
package com.lanvonex.mobile.ads

import android.app.Activity
import android.content.Context
import app.common.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class InterstitialAdManagerImpl(private val context: Context) : AdManagerInterstitialAdLoadCallback(), InterstitialAdManager {
    private var ad: AdManagerInterstitialAd? = null
    private var dismissListener: InterstitialAdManager.DismissListener? = null

    /**
     * Only a dismissal reaches dismissListener, while a failure to show just drops the ad.
     */
    private val callback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            Logger.d(TAG, "Ad dismissed")
            ad = null
            dismissListener?.onDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Logger.d(TAG, "Failed to show ad: ${adError.message}")
            ad = null
        }
    }

    override fun setDismissListener(listener: InterstitialAdManager.DismissListener?) {
        this.dismissListener = listener
    }

    override fun load(adUnitId: String, request: AdManagerAdRequest) {
        AdManagerInterstitialAd.load(context, adUnitId, request, this)
    }

    override fun isLoaded(): Boolean = ad != null

    override fun onAdFailedToLoad(error: LoadAdError) {
        Logger.d(TAG, "Ad failed to load: $error")
        ad = null
    }

    override fun onAdLoaded(newAd: AdManagerInterstitialAd) {
        Logger.d(TAG, "Ad loaded")
        ad = newAd
        // The callback is attached to each new ad so that the reference is cleared when that ad
        // closes.
        newAd.setFullScreenContentCallback(callback)
    }

    override fun show(activity: Activity) {
        // Does nothing when no ad is loaded, so isLoaded tells whether this call will show
        // anything.
        ad?.show(activity)
    }

    override fun onDestroy() {
        // Only the listener is released, and a loaded ad stays held.
        dismissListener = null
    }

    companion object {
        private const val TAG = "InterstitialAdManager"
    }
}
