package com.lanvonex.network_util.response

import com.google.gson.annotations.SerializedName

/**
 * Error body that the backend sends with a failed call.
 */
class ZapiErrorResponse(@SerializedName("code") private val code: Int) {
    fun errorCode(): Int = code
}
