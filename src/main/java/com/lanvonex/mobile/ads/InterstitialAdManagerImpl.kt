package com.lanvonex.mobile.ads

import android.app.Activity
import android.content.Context
import app.common.Logger
import r5.k_2
import r5.l_2
import s5.a_2
import s5.c_2
import s5.d_2

class InterstitialAdManagerImpl(private val context: Context) : d_2(), InterstitialAdManager {
    private var ad: c_2? = null
    private var dismissListener: InterstitialAdManager.DismissListener? = null

    private val callback = object : k_2() {
        // Clearing the ad before notifying lets the listener load a new one without isLoaded still
        // reporting the dismissed ad.
        override fun b() {
            Logger.d(TAG, "Ad dismissed")
            ad = null
            dismissListener?.onDismissed()
        }

        // A failed show drops the ad but does not notify the dismiss listener.
        override fun c(adError: r5.a_2) {
            Logger.d(TAG, "Failed to show ad: ${adError.c()}")
            ad = null
        }
    }

    override fun setDismissListener(listener: InterstitialAdManager.DismissListener?) {
        this.dismissListener = listener
    }

    override fun load(adUnitId: String, request: a_2) {
        c_2.f(context, adUnitId, request, this)
    }

    override fun isLoaded(): Boolean = ad != null

    /**
     * A load failure leaves nothing to show, so isLoaded turns false.
     */
    override fun e(error: l_2) {
        Logger.d(TAG, "Ad failed to load: $error")
        ad = null
    }

    override fun f(newAd: c_2) {
        Logger.d(TAG, "Ad loaded")
        ad = newAd
        // The show callback is attached on load so dismissal and show failures are always seen.
        newAd.c(callback)
    }

    override fun show(activity: Activity) {
        // Does nothing when no ad is loaded.
        ad?.e(activity)
    }

    /**
     * Only the listener is dropped; a loaded ad stays referenced.
     */
    override fun onDestroy() {
        dismissListener = null
    }

    companion object {
        private const val TAG = "InterstitialAdManager"
    }
}
