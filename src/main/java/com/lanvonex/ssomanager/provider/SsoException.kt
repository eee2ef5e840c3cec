/*
 * Gives each provider its own subclass, so callers can tell failures apart with is checks; the
 * message is taken from the provider's error.
 */
package com.lanvonex.ssomanager.provider

import sso.SsoError

/**
 * A single sign-on flow that failed with the provider's error.
 */
abstract class SsoException(val error: SsoError) : Exception(error.message) {
    class AmazonSsoException(error: SsoError) : SsoException(error)

    class FacebookSsoException(error: SsoError) : SsoException(error)

    class GoogleSsoException(error: SsoError) : SsoException(error)
}
