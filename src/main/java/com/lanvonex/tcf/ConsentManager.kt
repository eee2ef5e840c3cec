package com.lanvonex.tcf

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity

/**
 * Keeps the user's consents in the app's preferences, per source ("general", "google", "iab", ...):
 * a flag per consent id and the set of vendors consented to.
 */
class ConsentManager(
    private val baseConsentManager: BaseConsentManager,
    private val prefs: SharedPreferences
) {

    fun updateConsent(id: String, isEnabled: Boolean, source: String) {
        prefs.edit().putBoolean(consentKey(id, source), isEnabled).apply()
    }

    /** A vendor's consent is switched: given when it was not, withdrawn when it was. */
    fun updateVendorConsent(vendorId: String, source: String) {
        val vendors = prefs.getStringSet(vendorsKey(source), emptySet())!!.toMutableSet()
        if (!vendors.remove(vendorId)) {
            vendors.add(vendorId)
        }
        prefs.edit().putStringSet(vendorsKey(source), vendors).apply()
    }

    fun updateSDKConsentStatus(id: String, isEnabled: Boolean) = updateConsent(id, isEnabled, SOURCE_SDK)

    private fun consentKey(id: String, source: String) =
        "consent_${baseConsentManager.domain}_${baseConsentManager.userId}_${source}_$id"

    private fun vendorsKey(source: String) =
        "consent_vendors_${baseConsentManager.domain}_${baseConsentManager.userId}_$source"

    /**
     * The consents are given in the settings' consent screens; a screen asking here goes on with
     * [onDone].
     */
    fun showConsentIfNeeded(activity: AppCompatActivity?, onDone: Runnable?) {
        onDone?.run()
    }

    companion object {
        private const val SOURCE_SDK = "sdk"

        @JvmStatic
        fun create(context: Context, baseConsentManager: BaseConsentManager, prefs: SharedPreferences) =
            ConsentManager(baseConsentManager, prefs)
    }
}
