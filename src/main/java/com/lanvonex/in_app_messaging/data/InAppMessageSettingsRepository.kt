/*
 * Wraps the topic-settings calls of the in-app messaging service so that callers get result
 * objects instead of exceptions. Any exception thrown during a call is returned as a Failure that
 * carries it, and a completed call is returned as a Success.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.in_app_messaging.data.exception.EmptyResponseException
import service.InAppMessagingService

internal class InAppMessageSettingsRepository(private val inAppMessagingService: InAppMessagingService) {

    suspend fun getMessageTopics(): InAppMessageTopicsResult {
        return try {
            val topics = inAppMessagingService.getMessageTopics()
            InAppMessageTopicsResult.Success(topics)
        } catch (exception: Exception) {
            InAppMessageTopicsResult.Failure(exception)
        }
    }

    suspend fun toggleTopicSubscription(topicToken: String, isSubscribed: Boolean): SubscriptionResult {
        val subscriptionStatus = try {
            // A null isSubscribed is turned into an EmptyResponseException inside the try, so it
            // ends as a Failure just like a network error would.
            inAppMessagingService.toggleTopicSubscription(topicToken, isSubscribed)
                .isSubscribed ?: throw EmptyResponseException(
                "Request returned empty response. Field isSubscribed is null"
            )
        } catch (exception: Exception) {
            return SubscriptionResult.Failure(exception)
        }
        return SubscriptionResult.Success(subscriptionStatus)
    }
}
