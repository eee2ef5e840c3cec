package com.lanvonex.mobile.ads

import android.app.Activity
import s5.a_2

/**
 * Wraps loading and showing a single interstitial; a shown or failed ad must be loaded again.
 */
interface InterstitialAdManager {
    fun setDismissListener(listener: DismissListener?)
    fun load(adUnitId: String, request: a_2)
    fun isLoaded(): Boolean
    fun show(activity: Activity)
    fun onDestroy()

    interface DismissListener {
        fun onDismissed()
    }
}
