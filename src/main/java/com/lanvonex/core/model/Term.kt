package com.lanvonex.core.model

/**
 * The terms a VOD title may be streamed under; its token is sent along when streaming it.
 */
data class Term(val token: String?)
