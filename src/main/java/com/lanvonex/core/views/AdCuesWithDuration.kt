package com.lanvonex.core.views

/** The ad breaks of the stream as ranges of its length (0..1); null when the stream names none. */
data class AdCuesWithDuration(val adCues: List<RelativeRange>?)
