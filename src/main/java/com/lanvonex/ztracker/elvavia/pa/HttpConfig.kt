/*
 * Builder is a plain mutable holder; sender is a block that fills a SenderConfig.Builder and does
 * nothing until someone runs it.
 */
package com.lanvonex.ztracker.elvavia.pa

/**
 * How the tracking events go out over HTTP: the debug switch, the interceptors (of type [T]) of
 * the upload client and the sender's part.
 */
class HttpConfig {

    class Builder<T> {
        var isDebug: Boolean = false
        var appVersion: String? = null
        var sender: (SenderConfig.Builder) -> Unit = {}
        val interceptors: MutableList<T> = mutableListOf()
    }
}
