/*
 * Built by SeriesPresenter from the series response. Title and image URLs may be null, and each
 * season keeps only its number and title.
 */
package com.lanvonex.core.component.hub.series

import com.lanvonex.core.tracking.Tracking

/**
 * What a series screen shows: the series' title, images and its seasons, one tab each.
 */
data class SeriesViewState(
    val title: String?,
    val imageUrl: String?,
    val backgroundImageUrl: String?,
    val seasons: List<Season>
) {
    /** A season's tab: its number and title, tracked under the title when chosen. */
    data class Season(val number: Int, val title: String) {
        /**
         * A getter, so each read makes a new TrackingObject from the current title.
         */
        val trackingObject: Tracking.TrackingObject
            get() = Tracking.TrackingObject(title)
    }
}
