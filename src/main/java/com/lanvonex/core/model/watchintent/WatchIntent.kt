package com.lanvonex.core.model.watchintent

import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single

/**
 * A request to watch something: execute asks for the stream and builds the playable from it.
 */
abstract class WatchIntent(
    val streamProperties: StreamProperties,
    val isCasting: Boolean,
    val trackingAction: Tracking.TrackingObject,
    val trackingObject: Tracking.TrackingObject?
) {
    abstract fun execute(): Single<AbstractPlaybackSource>

    /** The same watch with the youth-protection PIN the user entered; none for a watch that takes no PIN. */
    open fun copyWithPin(pin: String): WatchIntent? = null

    /** The channel the intent plays, when it plays one. */
    open val channelId: String? get() = null

    /** Zapping to another channel may leave what this intent plays. */
    open val isContentZappable: Boolean get() = channelId != null
}
