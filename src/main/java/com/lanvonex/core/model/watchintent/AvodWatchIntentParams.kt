/*
 * Parcelable inputs for an AVOD watch intent. trackingObject goes to WatchIntentParams with null
 * as its second argument, and @JvmOverloads lets Java callers leave out isCastConnect, which
 * defaults to false.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.tracking.Tracking

import kotlinx.parcelize.Parcelize

@Parcelize
data class AvodWatchIntentParams @JvmOverloads constructor(
        val avodVideo: AvodVideo,
        override val trackingObject: Tracking.TrackingObject?,
        val startPositionAfterPadding: Long,
        val playWhenReady: Boolean,
        val isCastConnect: Boolean = false
) : WatchIntentParams(
        trackingObject,
        null
)
