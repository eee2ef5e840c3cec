/*
 * Base of every watch intent: it holds the stream properties, the cast flags and the tracking
 * action and object, and each subclass implements execute. The defaults here take no PIN, cannot
 * be zapped and have no channel id. The secondary constructor fixes UHD quality, an UNKNOWN stream
 * type and no forced clear stream. For example, getFixedStartPositionIfCastConnect(true, 60000,
 * 120000) gives 180000, while a start of -1 stays -1 even on Cast Connect.
 */
package com.lanvonex.core.model.watchintent

import capabilities.Quality
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single

/**
 * A request to watch something: execute asks for the stream and builds the playable from it.
 */
abstract class WatchIntent(
    val streamProperties: StreamProperties,
    @get:JvmName("getCasting") val isCasting: Boolean,
    val trackingAction: Tracking.TrackingObject,
    val trackingObject: Tracking.TrackingObject?,
    @get:JvmName("getCastConnect") val isCastConnect: Boolean = false
) {
    /** A watch that asks for its stream type itself (VOD of the ad-funded catalogue). */
    constructor(isCasting: Boolean, trackingAction: Tracking.TrackingObject, trackingObject: Tracking.TrackingObject?, isCastConnect: Boolean) :
        this(StreamProperties(Quality.UHD, StreamType.UNKNOWN, false), isCasting, trackingAction, trackingObject, isCastConnect)

    /**
     * The only step that contacts the backend; the Single carries the playable or the request's
     * error.
     */
    abstract fun execute(): Single<AbstractPlaybackSource>

    /** The same watch with the youth-protection PIN the user entered; none for a watch that takes no PIN. */
    open fun copyWithPin(pin: String): WatchIntent? = null

    fun isCasting(): Boolean = isCasting

    /** Whether the cast receiver itself asks for the stream (Cast Connect). */
    fun isCastConnect(): Boolean = isCastConnect

    /** Whether zapping to the next channel may leave this watch; only a channel's can. */
    open fun isContentZappable(): Boolean = false

    /**
     * Channel-based subclasses override this; everything else reports no channel.
     */
    open fun getChannelId(): String? = null

    /**
     * Where a Cast Connect receiver starts: the position after the stream's pre-padding (ms) is
     * given to it as a position in the stream, so the padding is added; others start as given.
     */
    protected fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPositionAfterPadding: Long, prePaddingMs: Long): Long =
        if (isCastConnect && startPositionAfterPadding >= 0) startPositionAfterPadding + prePaddingMs else startPositionAfterPadding
}
