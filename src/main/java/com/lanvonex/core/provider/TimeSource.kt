package com.lanvonex.core.provider

/**
 * Start and end of a time span in milliseconds.
 */
interface TimeSource {
    val startMillis: Long
    val endMillis: Long
}
