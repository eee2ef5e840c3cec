package com.lanvonex.core.model

/**
 * Tracking data the backend hands out with a stream.
 */
data class WatchTrackingInfo(
    val id: String? = null,
    val eventPixel: String? = null,
    val latencyMeasurementIntervalSec: Int = 0,
    val telemetryUrl: String? = null,
    val telemetryEnabled: Boolean? = null
)
