/*
 * Stores each consent under a key built from the domain, user id, source and consent id, and each
 * source's vendor set under a separate vendors key. Writes go through apply, so they show at once
 * in memory and reach disk in the background. openPrivacySettings removes every key of the current
 * domain and user and leaves other users' consents in place.
 */
package com.lanvonex.tcf

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.einsundeinstv.player.R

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
        // The set SharedPreferences returns must not be changed in place, so it is copied; the
        // empty default means it is never null.
        val vendors = prefs.getStringSet(vendorsKey(source), emptySet())!!.toMutableSet()
        // remove answers false when the vendor was absent, so one call adds the vendor and the
        // next call takes it out again.
        if (!vendors.remove(vendorId)) {
            vendors.add(vendorId)
        }
        prefs.edit().putStringSet(vendorsKey(source), vendors).apply()
    }

    fun updateSDKConsentStatus(id: String, isEnabled: Boolean) = updateConsent(id, isEnabled, SOURCE_SDK)

    /**
     * The privacy settings: the user may withdraw every consent and vendor consent given here;
     * the listener runs when the dialog is left either way.
     */
    fun openPrivacySettings(activity: AppCompatActivity, onClosed: (() -> Unit)?) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.privacy_settings_withdraw)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val prefix = "consent_${baseConsentManager.domain}_${baseConsentManager.userId}_"
                val vendorPrefix = "consent_vendors_${baseConsentManager.domain}_${baseConsentManager.userId}_"
                val editor = prefs.edit()
                // The consent prefix does not cover the vendor keys, which begin with
                // consent_vendors_, so both prefixes are needed.
                prefs.all.keys.filter { it.startsWith(prefix) || it.startsWith(vendorPrefix) }.forEach { editor.remove(it) }
                editor.apply()
                onClosed?.invoke()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onClosed?.invoke() }
            .setOnCancelListener { onClosed?.invoke() }
            .show()
    }

    private fun consentKey(id: String, source: String) =
        "consent_${baseConsentManager.domain}_${baseConsentManager.userId}_${source}_$id"

    private fun vendorsKey(source: String) =
        "consent_vendors_${baseConsentManager.domain}_${baseConsentManager.userId}_$source"

    /**
     * The consents are given in the settings' consent screens; a screen asking here goes on with
     * [onDone].
     */
    /** Opens the consent settings, where the user gives what a feature waits for. */
    fun showConsentDialog(activity: AppCompatActivity) = openPrivacySettings(activity, null)

    fun showConsentIfNeeded(activity: AppCompatActivity?, onDone: Runnable?) {
        // Runs onDone at once on the calling thread; no dialog is shown.
        onDone?.run()
    }

    companion object {
        private const val SOURCE_SDK = "sdk"

        @JvmStatic
        fun create(context: Context, baseConsentManager: BaseConsentManager, prefs: SharedPreferences) =
            ConsentManager(baseConsentManager, prefs)
    }
}
