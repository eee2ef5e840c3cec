/*
 * Divides pixels by display density, truncating: 301 px at density 2.0 gives 150.
 */
package com.lanvonex.android.coremodule.util

import android.content.res.Resources

/**
 * Converts screen pixels to density-independent pixels.
 */
class PixelConverter(private val resources: Resources) {
    fun convert(pixels: Int): Int = (pixels / resources.displayMetrics.density).toInt()
}
