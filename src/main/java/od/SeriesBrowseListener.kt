/*
 * Callback for a picked VOD series, with its optional distributor id and title and the tracking
 * object of its source.
 */
package od

import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking

/**
 * Told when a VOD series is chosen, to open it.
 */
interface SeriesBrowseListener {
    fun onVodSeriesSelected(
        selectedVodSeries: VodSeries,
        distributorId: String?,
        title: String?,
        trackingReferenceLabel: Tracking.TrackingObject
    )
}
