/*
 * Sealed with two cases, so a when over it needs no else branch; a failure carries its throwable.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse

/**
 * Outcome of asking for an in-app message: the message or the caught error.
 */
internal sealed class MessageResult {
    data class Success(val message: InAppMessagesResponse) : MessageResult()
    data class Failure(val throwable: Throwable) : MessageResult()
}
