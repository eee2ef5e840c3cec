package com.lanvonex.core.provider

/**
 * How far the player seeks forward and backward, in milliseconds.
 */
interface TimeSource {
    val seekForwardMillis: Long
    val seekBackwardMillis: Long
}
