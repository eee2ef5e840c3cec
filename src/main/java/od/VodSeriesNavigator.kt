/*
 * A single call serves every opening of a series; the distributor and the title may each be null,
 * the tracking screen may not.
 */
package od

import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking

/**
 * Opens a VOD series' details screen, optionally of one distributor and with a title.
 */
interface VodSeriesNavigator {
    fun openVodSeries(vodSeries: VodSeries, distributorId: String?, title: String?, screen: Tracking.TrackingObject)
}
