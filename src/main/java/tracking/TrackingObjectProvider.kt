/*
 * Only getTrackingObject is required. The default getTrackingObjectAt ignores the position, so
 * every index gets the same object.
 */
package tracking

import com.lanvonex.core.tracking.Tracking

/**
 * Gives the tracking object of a screen, and of the item at a position of its list (the screen's
 * own unless told otherwise).
 */
interface TrackingObjectProvider {
    fun getTrackingObject(): Tracking.TrackingObject?

    fun getTrackingObjectAt(position: Int): Tracking.TrackingObject? = getTrackingObject()
}
