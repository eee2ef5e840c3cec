package com.lanvonex.core.tracking.bridge

import backend.BackendServer
import com.lanvonex.core.provider.ZapiUrlProvider
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepositoryImpl
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import trackingmodel.TrackingContext
import trackingmodel.TrackingEvent

class BridgeTrackerRepositoryImplTest {
    private val server = BackendServer.start(0)
    private val urlProvider = mock(ZapiUrlProvider::class.java).also {
        `when`(it.createDefaultHttpUrl()).thenReturn(server.baseUrl().toHttpUrl())
    }
    private val repository = BridgeTrackerRepositoryImpl(OkHttpClient(), urlProvider)

    @After
    fun stopServer() = server.stop()

    private fun errorEvent(uuid: String) = TrackingEvent.ErrorTrackingEvent(
        TrackingContext(TrackingContext.NetworkContext(), null, null, TrackingContext.UserContext(), TrackingContext.DeviceContext(uuid)),
        "player error & retry"
    )

    @Test
    fun errorEventReachesTrackingEndpointAndEventWithoutUuidIsRejected() = runBlocking {
        assertTrue(repository.sendTrackingEvent(errorEvent("")) is BridgeTrackerRepository.SendResult.Failure)
        assertEquals(BridgeTrackerRepository.SendResult.Success, repository.sendTrackingEvent(errorEvent("device-1")))

        val stored = server.store().trackingEvents().single()
        assertEquals("error", stored.kind)
        assertEquals(listOf("device-1"), stored.fields["uuid"])
        assertEquals(listOf("player error & retry"), stored.fields["message"])
    }
}
