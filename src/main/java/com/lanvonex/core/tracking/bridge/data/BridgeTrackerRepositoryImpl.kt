/*
 * Sends a tracking event as one HTTP request to the default base URL with the event's path
 * appended. The blocking call runs on the injected dispatcher, which is IO by default. Outcomes
 * are returned as a SendResult rather than thrown.
 */
package com.lanvonex.core.tracking.bridge.data

import app.common.Dispatchers
import app.common.Logger
import com.lanvonex.core.provider.ZapiUrlProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import trackingmodel.TrackingEvent

class BridgeTrackerRepositoryImpl(
    private val okHttpClient: OkHttpClient,
    private val zapiUrlProvider: ZapiUrlProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.io
) : BridgeTrackerRepository {

    override suspend fun sendTrackingEvent(event: TrackingEvent): BridgeTrackerRepository.SendResult {
        // An event with an empty device UUID is rejected before any network work and returns a
        // failure holding an IllegalArgumentException.
        if (event.trackingContext.deviceContext.uuid.isEmpty()) {
            return BridgeTrackerRepository.SendResult.Failure(IllegalArgumentException("UUID is empty"), event)
        }
        return withContext(dispatcher) {
            try {
                val request: Request = Request.Builder().url(zapiUrlProvider.createDefaultHttpUrl().toString() + event.urlPath).build()
                // Only completion of the call matters, and the response is closed at once, so any
                // HTTP status, including an error status, counts as Success.
                okHttpClient.newCall(request).execute().close()
                BridgeTrackerRepository.SendResult.Success
            } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
                Logger.e(LOG_TAG, "can't send the bridge tracking event: ${e.message}")
                BridgeTrackerRepository.SendResult.Failure(e, event)
            }
        }
    }

    companion object {
        const val LOG_TAG = "BridgeTrackerRepositoryImpl"
    }
}
