/*
 * Callback for an episode chosen in a hub, with the same parameters as
 * HubView.onSeriesItemClicked.
 */
package com.lanvonex.core.component.hub.series

import com.lanvonex.core.tracking.Tracking

/**
 * Told when an episode of a series is chosen in a hub, to open or play it.
 */
interface SeriesTrackingListener {
    fun onSeriesItemClicked(groupId: Int, episodeId: String, directPlay: Boolean, trackingReferenceLabel: Tracking.TrackingObject)
}
