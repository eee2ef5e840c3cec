package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * The backend's answer to a live or timeshift watch request: the stream, its tracking data, whether
 * it is DRM protected, whether start-over is allowed and the timeshift window in milliseconds.
 */
class WatchResponse(
    @SerializedName("stream") val streamInfo: StreamInfo = StreamInfo(),
    @SerializedName("tracking") val watchTrackingInfo: WatchTrackingInfo? = null,
    @SerializedName("drm") val isDrm: Boolean = false,
    @SerializedName("start_over") val isStartOver: Boolean = false,
    @SerializedName("timeshift_start") val timeshiftStart: Long = 0L,
    @SerializedName("timeshift_end") val timeshiftEnd: Long = 0L
) : ZapiSuccessResponse()
