package com.lanvonex.ssomanager

/**
 * Which single sign-on providers are offered, with each one's setup.
 */
class SsoManagerConfig(
    val amazonSsoConfig: AmazonSsoConfig,
    val isAmazonSsoSupported: Boolean,
    val googleSsoConfig: GoogleSsoConfig,
    val isFacebookSsoSupported: Boolean
)
