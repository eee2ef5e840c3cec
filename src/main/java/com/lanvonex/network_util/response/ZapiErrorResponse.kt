package com.lanvonex.network_util.response

/**
 * The body of a failed backend answer.
 */
class ZapiErrorResponse(private val code: Int) {
    fun errorCode(): Int = code
}
