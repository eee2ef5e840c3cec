/*
 * Compares the device manufacturer with "Amazon", ignoring case. No library is checked.
 */
package com.lanvonex.android.coremodule.util

import android.os.Build

/**
 * Whether the app runs on an Amazon device, whose remote-control input the PIN fields follow.
 */
class AmazonLibraryCheck {
    fun isAvailable(): Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
}
