package com.lanvonex.core.model

import android.content.Context
import android.os.Build

/**
 * What kind of device the app runs on, and its model name.
 */
class DeviceIdentifier(val type: Type, val deviceModel: String = Build.MODEL) {
    enum class Type {
        ANDROID_PHONE, ANDROID_TABLET, ANDROID_BIGSCREEN
    }

    /**
     * The device type as the backend names it, e.g. "android_phone".
     */
    fun getDeviceType(context: Context): String = type.name.lowercase()
}
