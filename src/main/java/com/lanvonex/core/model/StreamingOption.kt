package com.lanvonex.core.model

/**
 * One of the ways a VOD title is offered for streaming; its token names the stream.
 */
data class StreamingOption(val token: String?)
