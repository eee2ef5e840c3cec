package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to a VOD order: the content ordered and until when (seconds) it may be watched.
 */
data class VodOrderResponse(
    @SerializedName("content_id") val contentId: String?,
    @SerializedName("ordered_until") val orderedUntilTimestamp: Long?
)
