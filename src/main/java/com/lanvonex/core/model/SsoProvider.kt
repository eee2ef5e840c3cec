package com.lanvonex.core.model

/**
 * A single sign-on provider, with the id the backend knows it by.
 */
enum class SsoProvider(@JvmField val id: String) {
    AMAZON("amazon"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    GOOGLE_JWT("google_jwt")
}
