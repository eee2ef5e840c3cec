/*
 * Reads Build.VERSION.SDK_INT on each call. Both checks give the same answer and include the given
 * level.
 */
package com.lanvonex.android.coremodule.util

import android.os.Build

/**
 * Answers which Android version the device runs.
 */
class AndroidOsProvider {
    val osVersion: Int
        get() = Build.VERSION.SDK_INT

    fun isAtLeast(apiLevel: Int): Boolean = osVersion >= apiLevel

    fun isApiLevelAtLeast(apiLevel: Int): Boolean = isAtLeast(apiLevel)
}
