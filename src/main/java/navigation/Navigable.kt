/*
 * Host contract for leaving detail screens: to a series, with its channel and tracking, or to the
 * shop.
 */
package navigation

import com.lanvonex.core.tracking.Tracking

/**
 * A host the detail screens leave through: to a series, or to the shop.
 */
interface Navigable {
    fun finishWithGoToSeries(seriesId: Int, cid: String, isSelf: Boolean, trackingReferenceLabel: Tracking.TrackingObject)
    fun onGoToShop()
}
