/*
 * Kinds of cast message; SerializedName fixes the snake_case strings that Gson reads and writes,
 * whatever the constant names are.
 */
package com.lanvonex.cast.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CastMessageType {
    @SerializedName("ads_info_update")
    AdsInfoUpdate,

    @SerializedName("ads_load")
    AdsLoad,

    @SerializedName("ads_stream_restore")
    AdsStreamRestore,

    @SerializedName("error_occurred")
    Error
}
