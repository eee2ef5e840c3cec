package com.lanvonex.core.provider

import java.util.concurrent.TimeUnit

/**
 * The player's seek steps: 30 seconds forward and 30 seconds back.
 */
object DefaultTimeSource : TimeSource {
    override val seekForwardMillis: Long = TimeUnit.SECONDS.toMillis(30)
    override val seekBackwardMillis: Long = TimeUnit.SECONDS.toMillis(30)
}
