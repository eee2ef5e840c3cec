package com.lanvonex.core.model

import capabilities.Quality
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The terms a VOD title may be streamed under; its token is sent along when streaming it, and
 * when ordering it as the offer of its product at its price and quality.
 */
data class Term(
    val token: String?,
    @SerializedName("product_id") val productId: String? = null,
    val price: String? = null,
    val quality: Quality? = null,
    @SerializedName("default") val isDefault: Boolean = false
) : Serializable
