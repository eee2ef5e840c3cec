package com.lanvonex.core.views

/**
 * A segment of the progress bar from start to end, as shares (0..1) of it.
 */
data class RelativeRange(val start: Float, val end: Float)
