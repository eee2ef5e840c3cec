package com.lanvonex.network_util.exceptions

/**
 * A backend call that failed: the backend's error code (0 when it gave none) and whether the call
 * timed out.
 */
class ZapiException(
    val code: Int,
    val isTimeout: Boolean,
    message: String?,
    cause: Throwable?
) : Exception(message, cause)
