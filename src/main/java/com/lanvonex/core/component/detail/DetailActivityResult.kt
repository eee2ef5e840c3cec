/*
 * Serializable, so every field of each subclass, the tracking label of GoToSeries included, must
 * serialize too; GoToShop is a single object without data, and the others carry what the opener
 * needs to act.
 */
package com.lanvonex.core.component.detail

import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import java.io.Serializable

/**
 * What a detail screen hands back to the screen that opened it: a series to open, params to
 * watch, or the shop.
 */
sealed class DetailActivityResult : Serializable {
    class GoToSeries(val cid: String, val seriesId: Int, val trackingReferenceLabel: Tracking.TrackingObject) : DetailActivityResult()
    class WatchIntended(val watchIntentParams: WatchIntentParams) : DetailActivityResult()
    object GoToShop : DetailActivityResult()
}
