package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * A VOD movie's details as the backend sends them; a title to be bought names its product and
 * price, a free one neither.
 */
class VodMovieResponse(
    val id: String,
    val title: String,
    val description: String?,
    @SerializedName("product_id") val productId: String?,
    val price: String?
) : ZapiSuccessResponse()
