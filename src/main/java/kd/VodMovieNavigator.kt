/*
 * Opens a movie's screen, with the tracking object of the screen it is opened from.
 */
package kd

import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.tracking.Tracking

/**
 * Opens a VOD movie's details screen.
 */
interface VodMovieNavigator {
    fun openVodMovie(vodMovie: VodMovie, screen: Tracking.TrackingObject)
}
