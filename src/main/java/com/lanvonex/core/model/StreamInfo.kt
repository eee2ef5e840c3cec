package com.lanvonex.core.model

/**
 * What the backend answers to a watch request: the stream addresses and the padding around the
 * programme.
 */
data class StreamInfo(
    val watchUrlList: MutableList<WatchUrl>? = null,
    val paddingInfo: PaddingInfo = PaddingInfo()
)
