package com.lanvonex.core.model

/**
 * Single sign-on services a user can log in with.
 */
enum class SsoProvider {
    AMAZON, FACEBOOK, GOOGLE, GOOGLE_JWT
}
