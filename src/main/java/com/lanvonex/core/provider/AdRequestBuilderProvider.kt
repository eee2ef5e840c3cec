/*
 * Returns a new request builder per call, so targeting never carries over.
 */
package com.lanvonex.core.provider

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class AdRequestBuilderProvider {
    fun createRequestBuilder(): AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()
}
