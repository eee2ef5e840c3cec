package com.lanvonex.core.model

import android.content.Context
import android.content.res.Configuration

/**
 * Tells what kind of device the app runs on.
 */
open class DeviceIdentifier {
    /**
     * The device type sent to the backend: TV sets are big screens, screens of 600dp and wider
     * tablets, all others phones.
     */
    open fun getDeviceType(context: Context): String {
        val configuration = context.resources.configuration
        return when {
            configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION -> "android_bigscreen"
            configuration.smallestScreenWidthDp >= 600 -> "android_tablet"
            else -> "android_phone"
        }
    }
}
