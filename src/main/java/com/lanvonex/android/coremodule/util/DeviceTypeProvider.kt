/*
 * Tests the manufacturer for "Amazon", ignoring case, just as AmazonLibraryCheck does.
 */
package com.lanvonex.android.coremodule.util

import android.os.Build

/**
 * Tells Amazon devices (Fire TV, Fire tablets) from others.
 */
class DeviceTypeProvider {
    fun isAmazon(): Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
}
