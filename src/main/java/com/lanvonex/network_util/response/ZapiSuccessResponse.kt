package com.lanvonex.network_util.response

import com.google.gson.annotations.SerializedName

/**
 * A successful backend answer; a set data reset flag asks the app to drop its cached data.
 */
open class ZapiSuccessResponse(
    @SerializedName("data_reset") val dataReset: Boolean = false
)
