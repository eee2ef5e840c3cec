/*
 * Outcome of a subscription toggle: the returned subscription state, or the caught error.
 */
package com.lanvonex.in_app_messaging.data

internal sealed class SubscriptionResult {
    data class Success(val isSubscribed: Boolean) : SubscriptionResult()
    data class Failure(val throwable: Throwable) : SubscriptionResult()
}
