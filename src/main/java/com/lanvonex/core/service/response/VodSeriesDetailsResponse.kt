package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.VodSeason
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * A VOD series as the backend sends it: titles, texts, image, rating, credits, whether it is on
 * the user's watchlist, and its seasons with their episodes and order terms.
 */
class VodSeriesDetailsResponse(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    @SerializedName("image_url") val imageUrl: String?,
    val rating: Float?,
    val credits: List<String>?,
    @SerializedName("in_watchlist") val inWatchlist: Boolean,
    val seasons: List<VodSeason>
) : ZapiSuccessResponse()
