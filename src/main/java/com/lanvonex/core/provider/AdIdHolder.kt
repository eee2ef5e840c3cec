/*
 * Keeps one random UUID ad id; getAdId throws until generateAdId runs, and each later call
 * replaces it.
 */
package com.lanvonex.core.provider

import java.util.UUID

class AdIdHolder {
    @Volatile
    private var adId: String? = null

    @Synchronized
    fun generateAdId() {
        adId = UUID.randomUUID().toString()
    }

    @Synchronized
    fun getAdId(): String {
        return adId ?: throw Exception("Ad id is not generated")
    }
}
