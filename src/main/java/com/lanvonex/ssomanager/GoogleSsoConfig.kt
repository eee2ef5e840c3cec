package com.lanvonex.ssomanager

/**
 * How sign-in with Google is set up.
 */
class GoogleSsoConfig(
    val isSsoSupported: Boolean,
    val isTv: Boolean,
    val isJwtSupported: Boolean,
    val isAutoLogin: Boolean
)
