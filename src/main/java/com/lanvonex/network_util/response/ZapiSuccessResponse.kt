package com.lanvonex.network_util.response

/**
 * A backend answer that carries the success flag; a set data reset flag asks the app to drop its
 * cached data.
 */
open class ZapiSuccessResponse(
    val success: Boolean = true,
    @com.google.gson.annotations.SerializedName("data_reset") val dataReset: Boolean = false
)
