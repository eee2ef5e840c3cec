/*
 * Builds the HTTP settings by running the given configure block, then builds the sender settings
 * from them.
 */
package com.lanvonex.ztracker.elvavia.pa

import android.content.Context
import evsano.EvsaNoManager
import okhttp3.Interceptor

/**
 * The tracking events' client: its HTTP and sender settings are built once from the given
 * configuration; the session's country is read from the session manager when an event goes out.
 */
class TrackingClient(
    context: Context,
    configure: (HttpConfig.Builder<Interceptor>) -> Unit,
    sessionManager: EvsaNoManager
) {
    val http: HttpConfig.Builder<Interceptor> = HttpConfig.Builder<Interceptor>().also(configure)
    val sender: SenderConfig.Builder = SenderConfig.Builder().also {
        // Runs after configure, so the sender block that configure set is applied. An empty or
        // null appId then falls back to the package name, and sessionCountry is always replaced.
        http.sender(it)
        if (it.appId.isNullOrEmpty()) it.appId = context.packageName
        it.sessionCountry = { sessionManager.getCountry() }
    }
}
