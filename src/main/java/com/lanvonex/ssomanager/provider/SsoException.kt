package com.lanvonex.ssomanager.provider

import sso.SsoError

/**
 * A single sign-on flow that failed with the provider's error.
 */
abstract class SsoException(val error: SsoError) : Exception(error.message)
