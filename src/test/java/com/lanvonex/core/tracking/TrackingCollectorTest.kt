/*
 * Checks that TrackingCollector holds tracked actions back and sends them only when flushed. A
 * mocked ZapiUrlProvider points AnalyticsTracker at the class-rule backend's server. The real
 * OkHttp client posts there, and the test reads what that server's store kept.
 */
package com.lanvonex.core.tracking

import com.lanvonex.core.provider.ZapiUrlProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import testing.BackendStandIn
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import recorder.AnalyticsTracker

class TrackingCollectorTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private val urlProvider = mock(ZapiUrlProvider::class.java).also {
        `when`(it.createDefaultHttpUrl()).thenReturn(backend.server.baseUrl().toHttpUrl())
    }
    private val http = OkHttpClient()
    private val collector = TrackingCollector(AnalyticsTracker(http, urlProvider))

    @After
    fun stopServer() {
        // Waits until the client has no running calls, so no request from this test is still in
        // flight when the next test starts.
        while (http.dispatcher.runningCallsCount() > 0) Thread.sleep(20)
    }

    @Test
    fun collectedActionsReachTheTrackingEndpointOnlyOnFlush() {
        collector.trackFull(Tracking.TrackingObject("player"), null, null, null, null, null, null)
        collector.trackFull(Tracking.TrackingObject("player"), null, Tracking.TrackingObject("play"), null, "42", null, null)
        // The pause gives any send that trackFull set off time to land, so an empty store shows
        // that nothing went out before flush.
        Thread.sleep(300)
        assertTrue(backend.server.store().trackingEvents().isEmpty())

        collector.flush()
        // Polls every 20 ms for up to 30 s, because the flushed request can reach the server after
        // flush returns.
        val deadline = System.currentTimeMillis() + 30000
        while (backend.server.store().trackingEvents().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // single() requires the two trackFull calls to arrive as exactly one event, whose fields
        // carry the second call's action, category and value.
        val event = backend.server.store().trackingEvents().single()
        assertEquals("COLLECTED", event.kind)
        assertEquals(listOf("play"), event.fields["action"])
        assertEquals(listOf("player"), event.fields["category"])
        assertEquals(listOf("42"), event.fields["value"])
    }
}
