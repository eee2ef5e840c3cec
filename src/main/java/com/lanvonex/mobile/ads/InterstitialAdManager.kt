/*
 * Contract for loading and showing one full-screen ad, with an optional listener that is told when
 * the user dismisses it.
 */
package com.lanvonex.mobile.ads

import android.app.Activity
import com.google.android.gms.ads.admanager.AdManagerAdRequest

interface InterstitialAdManager {
    fun setDismissListener(listener: DismissListener?)
    fun load(adUnitId: String, request: AdManagerAdRequest)
    fun isLoaded(): Boolean
    fun show(activity: Activity)
    fun onDestroy()

    interface DismissListener {
        fun onDismissed()
    }
}
