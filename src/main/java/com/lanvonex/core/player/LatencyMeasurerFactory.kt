/*
 * Creates a LatencyMeasurer for each WatchTrackingInfo, with every measurer sharing the one
 * injected OkHttpClient.
 */
package com.lanvonex.core.player

import com.lanvonex.core.model.WatchTrackingInfo
import okhttp3.OkHttpClient

class LatencyMeasurerFactory(private val httpClient: OkHttpClient) {
    fun createLatencyMeasurer(trackingInfo: WatchTrackingInfo) = LatencyMeasurer(httpClient, trackingInfo)
}
