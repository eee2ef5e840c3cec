/*
 * Checks ExpiryTimer against a mocked Clock: data counts as expired only once more than two hours
 * have passed since markUpdated, and reset expires it at once.
 */
package com.lanvonex.mobile.components.guide

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import time.Clock

class ExpiryTimerTest {
    @Test
    fun guideDataExpiresMoreThanTwoHoursAfterItsUpdateAndAfterAReset() {
        val clock = mock(Clock::class.java)
        val timer = ExpiryTimer(clock)
        `when`(clock.now()).thenReturn(1_000_000L)
        timer.markUpdated()
        // Two hours is 7,200,000 ms, so 8,200,000 is still fresh and 8,200,001 is expired.
        `when`(clock.now()).thenReturn(1_000_000L + 2 * 60 * 60 * 1000)
        assertFalse(timer.isExpired())
        `when`(clock.now()).thenReturn(1_000_001L + 2 * 60 * 60 * 1000)
        assertTrue(timer.isExpired())
        timer.markUpdated()
        timer.reset()
        assertTrue(timer.isExpired())
    }
}
