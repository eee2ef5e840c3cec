package com.lanvonex.playbacksdk.device

import android.content.Context
import android.content.pm.PackageManager

/**
 * Provides information from the [PackageManager] about the device
 */
internal class DeviceInformation(
    private val context: Context
) {
    /**
     * Whether Leanback is supported (eg. Android TV).
     */
    fun hasLeanbackFeature(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

}
