/*
 * Lists the known single sign-on providers with their ids, and finds one by its enum name.
 */
package com.lanvonex.core.model

import java.util.Locale

/**
 * A single sign-on provider, with the id the backend knows it by.
 */
enum class SsoProvider(@JvmField val id: String) {
    AMAZON("amazon"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    GOOGLE_JWT("google_jwt");

    /**
     * The lookup uppercases with Locale.ROOT, so "google_jwt" finds GOOGLE_JWT whatever the
     * device's locale.
     */
    companion object {
        /** The provider a page's link names, in any case; null for one this app does not know. */
        @JvmStatic
        fun byName(name: String): SsoProvider? = values().firstOrNull { it.name == name.uppercase(Locale.ROOT) }
    }
}
