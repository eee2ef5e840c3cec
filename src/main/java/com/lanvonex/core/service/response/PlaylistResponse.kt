package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.RecordingInfoResponse
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * The user's channels, recordings and recorded series ids.
 */
class PlaylistResponse(
    val channels: List<Channel> = emptyList(),
    val recordings: List<RecordingInfoResponse> = emptyList(),
    @SerializedName("recorded_tv_series") val recordedTvSeries: List<String> = emptyList()
) : ZapiSuccessResponse()
