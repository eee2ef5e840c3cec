/*
 * Holds the pre and post padding as Joda Durations and gives whole-second views of them.
 */
package com.lanvonex.core.model

import org.joda.time.Duration

/**
 * Time a stream carries before and after the programme itself.
 */
data class PaddingInfo(val pre: Duration = Duration.ZERO, val post: Duration = Duration.ZERO) {
    /** The padding before and after, in milliseconds. */
    constructor(preMs: Long, postMs: Long) : this(Duration.millis(preMs), Duration.millis(postMs))

    /**
     * Whole seconds, truncated: 1500 ms of padding gives 1.
     */
    val preInSec: Long get() = pre.standardSeconds

    /**
     * The same truncation applies to the post padding.
     */
    val postInSec: Long get() = post.standardSeconds
}
