/*
 * Callers branch with a when over exactly two cases, and errors travel as values instead of being
 * thrown.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.in_app_messaging.data.model.InAppMessageTopicsResponse

/**
 * Outcome of reading the message topics: the server's topics or the caught error.
 */
internal sealed class InAppMessageTopicsResult {
    data class Success(val topics: InAppMessageTopicsResponse) : InAppMessageTopicsResult()
    data class Failure(val throwable: Throwable) : InAppMessageTopicsResult()
}
