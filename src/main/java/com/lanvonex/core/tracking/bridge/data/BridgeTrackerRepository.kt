/*
 * Defines how one tracking event is sent, with the result reporting either success or a failure
 * that keeps the cause and the unsent event.
 */
package com.lanvonex.core.tracking.bridge.data

import trackingmodel.TrackingEvent

/**
 * Interacts with a backend.
 */
interface BridgeTrackerRepository {

    sealed class SendResult {
        object Success : SendResult()
        class Failure(val reason: Exception, val failedEvent: TrackingEvent) : SendResult()
    }

    suspend fun sendTrackingEvent(event: TrackingEvent): SendResult
}
