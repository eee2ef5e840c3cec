/*
 * Params compare by their runtime class, content id and start position only. skipConfirmation,
 * enforceClearStream, the tracking object and any subclass fields take no part in equality, so two
 * params differing only in those are equal.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.tracking.Tracking

/**
 * What a watch intent is built from: the content to watch and where to start. Open for the kinds
 * of content that add their own data; two params of the same kind with the same content and start
 * are equal.
 */
open class WatchIntentParams(val contentId: String?, val startPosition: Long? = null) {
    /** Params of content that no id names (a recording kept on the device, an ad-funded video). */
    constructor(trackingObject: Tracking.TrackingObject?, startPosition: Long? = null) : this(null as String?, startPosition)

    /** The screen the watch comes from. */
    open val trackingObject: Tracking.TrackingObject? get() = null

    /** Watch without asking the user first (the player asks for some content). */
    var skipConfirmation: Boolean = false

    /** Ask for a stream without DRM. */
    var enforceClearStream: Boolean = false

    /**
     * The javaClass check keeps a plain params object from equalling a subclass with the same id
     * and start.
     */
    override fun equals(other: Any?): Boolean =
        other is WatchIntentParams && other.javaClass == javaClass &&
            other.contentId == contentId && other.startPosition == startPosition

    /**
     * Built from the same two fields as equals; with both null the hash is 0.
     */
    override fun hashCode(): Int = 31 * (contentId?.hashCode() ?: 0) + (startPosition?.hashCode() ?: 0)

    override fun toString(): String = "WatchIntentParams(contentId=$contentId, startPosition=$startPosition)"
}
