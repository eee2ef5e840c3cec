package com.lanvonex.core.provider

import java.util.concurrent.TimeUnit

/**
 * The player's seek steps: 30 seconds back (start) and 30 seconds forward (end).
 */
object DefaultTimeSource : TimeSource {
    override val startMillis: Long = TimeUnit.SECONDS.toMillis(30)
    override val endMillis: Long = TimeUnit.SECONDS.toMillis(30)
}
