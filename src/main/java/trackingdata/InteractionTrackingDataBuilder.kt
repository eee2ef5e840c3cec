/*
 * Builds InteractionTrackingData marked DefaultInteraction. The position fills two arguments
 * alike. The teasers' ids and types come as parallel lists in the given order, so index i of each
 * list names the same teaser.
 */
package trackingdata

import analytics.StreamRequestEvent
import com.lanvonex.core.tracking.model.InteractionTrackingData
import teasers.Teaser

/**
 * The tracking data of a click on a teaser of a collection: the collection, the teaser's position
 * (none when no teaser is meant) and the ids and types of the collection's teasers.
 */
object InteractionTrackingDataBuilder {
    @JvmStatic
    fun build(collectionId: String, position: Int?, teasers: List<Teaser>): InteractionTrackingData =
        InteractionTrackingData(
            StreamRequestEvent.UserInteraction.DefaultInteraction,
            collectionId,
            position,
            position,
            teasers.map { it.id },
            teasers.map { it.type }
        )
}
