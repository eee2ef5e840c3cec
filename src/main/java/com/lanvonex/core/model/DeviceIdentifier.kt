/*
 * Describes the device to the backend: the type as its lower-cased enum name, so ANDROID_BIGSCREEN
 * gives "android_bigscreen", plus the model and manufacturer read from Build once, when the object
 * is created. getDeviceType returns that same identifier.
 */
package com.lanvonex.core.model

import android.content.Context
import android.os.Build

/**
 * What kind of device the app runs on, and its model name.
 */
class DeviceIdentifier(val type: Type, val deviceModel: String = Build.MODEL) {
    val deviceBrand: String? = Build.MANUFACTURER

    /** The device type as the backend names it, e.g. "android_phone". */
    val deviceIdentifier: String
        get() = type.name.lowercase()

    enum class Type {
        ANDROID_PHONE, ANDROID_TABLET, ANDROID_BIGSCREEN
    }

    fun getDeviceType(context: Context): String = deviceIdentifier
}
