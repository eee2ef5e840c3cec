package com.lanvonex.core.views

/**
 * A stretch of a stream from start to end, in seconds.
 */
data class TimeRange(val start: Long, val end: Long)
