package com.lanvonex.core.prefs

import android.content.SharedPreferences

/**
 * The last ad reported with its placement, so the same ad at the same placement is reported once.
 */
class AdTrackingPrefs(private val prefs: SharedPreferences) {
    val lastAdId: String? get() = prefs.getString(KEY_AD_ID, null)

    val lastPlacement: String? get() = prefs.getString(KEY_PLACEMENT, null)

    fun save(adId: String, placement: String) {
        prefs.edit().putString(KEY_AD_ID, adId).putString(KEY_PLACEMENT, placement).apply()
    }

    private companion object {
        const val KEY_AD_ID = "last_ad_id"
        const val KEY_PLACEMENT = "last_ad_placement"
    }
}
