/*
 * Callback a screen calls when a VOD movie is picked, with the tracking object of its source.
 */
package kd

import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.tracking.Tracking

/**
 * Told when a VOD movie is chosen, to open it.
 */
interface MovieListener {
    fun onMovieClicked(selectedVodMovie: VodMovie, trackingReferenceLabel: Tracking.TrackingObject)
}
