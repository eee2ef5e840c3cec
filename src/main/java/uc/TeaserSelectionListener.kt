/*
 * Callback only: the listener gets the teaser's id and type plus the caller's tracking object.
 */
package uc

import com.lanvonex.core.tracking.Tracking

/**
 * Told when a teaser is chosen, with what it points at (id and type).
 */
interface TeaserSelectionListener {
    fun onTeaserSelected(teaserId: Long, teaserType: String, trackingReferenceLabel: Tracking.TrackingObject)
}
