package com.lanvonex.core.model

import capabilities.Quality

/**
 * A TV channel of the user's playlist.
 */
class Channel(val cid: String? = null, val qualityList: List<Quality>? = null,
              val title: String? = null, val logo: String? = null, val number: Int = 0,
              val isRestartAllowed: Boolean = true) {
    val channelId: String? get() = cid
}
