/*
 * Builder is a mutable holder of sender fields. sessionCountry is a function, so the country is
 * read each time it is called rather than fixed.
 */
package com.lanvonex.ztracker.elvavia.pa

import okhttp3.Interceptor

/**
 * Who sends the tracking events: the app, the device and the session they are sent for.
 */
class SenderConfig {

    class Builder {
        var appId: String? = null
        var appVersion: String? = null
        var brand: String? = null
        var deviceType: String? = null
        var deviceModel: String? = null
        var uuid: String? = null
        var sessionCountry: () -> String? = { null }
        val interceptors: MutableList<Interceptor> = mutableListOf()
    }
}
