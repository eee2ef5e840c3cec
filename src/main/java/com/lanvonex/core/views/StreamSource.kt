package com.lanvonex.core.views

/**
 * Where a stream (or a pause ad shown over it) comes from: its id, its address and the channel it
 * belongs to; `StreamSource(0, "")` stands for none.
 */
data class StreamSource(val id: Long, val url: String, val cid: String = "")
