/*
 * Checks that BridgeTrackerRepositoryImpl rejects an error event whose context lacks a uuid before
 * it builds any request.
 */
package com.lanvonex.core.tracking.bridge

import com.lanvonex.core.provider.ZapiUrlProvider
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepositoryImpl
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertSame
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.verifyNoInteractions
import trackingmodel.TrackingContext
import trackingmodel.TrackingEvent

class BridgeTrackerRepositoryImplTest {
    private val urlProvider = mock(ZapiUrlProvider::class.java)
    private val repository = BridgeTrackerRepositoryImpl(OkHttpClient(), urlProvider)

    @Test
    fun eventWithoutUuidIsRejectedBeforeAnyRequest() = runBlocking {
        val event = TrackingEvent.ErrorTrackingEvent(
            TrackingContext(TrackingContext.NetworkContext(), null, null, TrackingContext.UserContext(), TrackingContext.DeviceContext("")),
            "player error"
        )
        // The cast fails the test if a Success comes back, and assertSame then requires the
        // Failure to hold the caller's own event object.
        val result = repository.sendTrackingEvent(event) as BridgeTrackerRepository.SendResult.Failure
        assertSame(event, result.failedEvent)
        // No call on the URL provider proves that the rejection happens before the repository asks
        // for the endpoint's URL.
        verifyNoInteractions(urlProvider)
    }
}
