/*
 * Answers two questions about the device: whether Google Play services report SUCCESS (any other
 * status counts as unavailable), and whether the UI mode is television.
 */
package com.lanvonex.android.coremodule.util

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * What kind of device the app runs on.
 */
class DeviceInfoProvider(private val context: Context, private val gms: GoogleApiAvailability) {
    /**
     * Whether Google Play services are there to use (Google sign-in needs them).
     */
    fun isAvailable(): Boolean = gms.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS


    fun isTv(): Boolean {
        // Reads the UI mode on every call rather than caching it.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Only TELEVISION counts. Desk, car and every other mode answer false.
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
}
