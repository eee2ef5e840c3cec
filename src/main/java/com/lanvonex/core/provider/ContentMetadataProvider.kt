package com.lanvonex.core.provider

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Reads the parts of a content address the player needs, such as the host of a stream.
 */
class ContentMetadataProvider {
    fun parse(url: String): HttpUrl = url.toHttpUrl()
}
