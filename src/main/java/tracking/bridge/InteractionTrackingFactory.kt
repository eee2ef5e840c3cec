/*
 * Creates Tracking.TrackingObject instances from a name and a CollectionLayout, with a variant
 * that also carries InteractionTrackingData.
 */
package tracking.bridge

import com.lanvonex.core.tracking.CollectionLayout
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.model.InteractionTrackingData

interface InteractionTrackingFactory {
    fun createInteractionTrackingObject(
        name: String,
        layout: CollectionLayout,
        interactionTrackingData: InteractionTrackingData
    ): Tracking.TrackingObject

    fun createTrackingObject(name: String, layout: CollectionLayout): Tracking.TrackingObject
}
