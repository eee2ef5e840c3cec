/*
 * Fetches in-app messages and reports view, action and dismiss events through the service, mapping
 * each outcome to a MessageResult or TrackResult. Exceptions thrown inside a call, including the
 * validation errors raised here, are returned as a Failure instead of being propagated. Only a
 * validated message or a non-null status becomes a Success.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.in_app_messaging.data.exception.EmptyResponseException
import com.lanvonex.in_app_messaging.data.exception.UnknownActionTypeException
import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse
import service.InAppMessagingService

internal class InAppMessagingRepository(private val inAppMessagingService: InAppMessagingService) {

    suspend fun getMessage(messageTypesToReceive: List<String>): MessageResult {
        val message: InAppMessagesResponse = try {
            val response = inAppMessagingService.getMessage(messageTypesToReceive)
            // An empty response counts as a failure rather than as "no message"; the catch below
            // turns it into a Failure.
            if (response.isEmpty()) {
                throw EmptyResponseException("in-app message is empty")
            }
            // A message is rejected unless its action type is one of the requested types. For
            // example, requesting ["survey"] and receiving "banner" yields a Failure holding an
            // UnknownActionTypeException.
            if (!messageTypesToReceive.contains(response.actionType)) {
                throw UnknownActionTypeException("unknown action is received: ${response.actionType}")
            }
            response
        } catch (exception: Exception) {
            return MessageResult.Failure(exception)
        }
        return MessageResult.Success(message)
    }

    suspend fun trackMessageAction(messageId: String): TrackResult {
        val status = try {
            // A null status is treated as an error; the view and dismiss tracking below follow the
            // same pattern.
            inAppMessagingService.trackMessageAction(messageId).status
                ?: throw EmptyResponseException("status is null")
        } catch (exception: Exception) {
            return TrackResult.Failure(exception)
        }
        return TrackResult.Success(status)
    }

    suspend fun trackMessageDismiss(messageId: String): TrackResult {
        val status = try {
            inAppMessagingService.trackMessageDismiss(messageId).status
                ?: throw EmptyResponseException("status is null")
        } catch (exception: Exception) {
            return TrackResult.Failure(exception)
        }
        return TrackResult.Success(status)
    }

    suspend fun trackMessageView(messageId: String): TrackResult {
        val status = try {
            inAppMessagingService.trackMessageView(messageId).status
                ?: throw EmptyResponseException("status is null")
        } catch (exception: Exception) {
            return TrackResult.Failure(exception)
        }
        return TrackResult.Success(status)
    }
}
