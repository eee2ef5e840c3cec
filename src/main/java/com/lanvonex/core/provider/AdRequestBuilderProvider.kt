package com.lanvonex.core.provider

/**
 * Returns a fresh builder per call so targeting from one request never leaks into another.
 */
internal class AdRequestBuilderProvider {
    fun createRequestBuilder(): s5.a_2.a_3 = s5.a_2.a_3()
}
