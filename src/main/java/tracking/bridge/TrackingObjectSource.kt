/*
 * Supplies the tracking object for the item at a given position.
 */
package tracking.bridge

import com.lanvonex.core.tracking.Tracking

interface TrackingObjectSource {
    fun getTrackingObject(position: Int): Tracking.TrackingObject
}
