/*
 * Checks TrackingHelper's pause switch against one mocked TrackingHandler. While paused, screen
 * hits never reach the handler's trackFull, but reportPurchase still does. After unpausing, track
 * is passed on as trackFull with the same five values and the last two arguments null.
 */
package com.lanvonex.core.tracking

import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingHelperTest {
    private val handler = mock(TrackingHandler::class.java)
    private val helper = TrackingHelper(setOf(handler))

    @Test
    fun pausedDropsHitsButPurchasesStillReachReporters() {
        helper.setPaused(true)
        helper.trackScreen(Tracking.Screen.GUIDE, null)
        helper.reportPurchase("sku")
        verify(handler, never()).trackFull(any(), any(), any(), any(), any(), any(), any())
        verify(handler).reportPurchase("sku")

        helper.setPaused(false)
        helper.track(null, null, Tracking.Action.ZAPI_ERROR, null, "3")
        verify(handler).trackFull(null, null, Tracking.Action.ZAPI_ERROR, null, "3", null, null)
    }
}
