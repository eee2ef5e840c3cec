package com.lanvonex.core.model.watchintent

/**
 * What a watch intent is built from: the content to watch and where to start.
 */
open class WatchIntentParams(val contentId: String?, val startPosition: Long? = null)
