package com.lanvonex.android.coremodule.util

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Converts screen pixels to density-independent pixels of the given resources' display.
 */
class PixelConverter(private val resources: Resources) {

    fun convert(pixels: Int): Int = (pixels / resources.displayMetrics.density).roundToInt()
}
