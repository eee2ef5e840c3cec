package com.lanvonex.core.views

/**
 * Where the ad markers stand on the progress bar, as shares (0..1) of it; none clears them.
 */
data class ProgressMarkers(val markers: List<Float>?)
