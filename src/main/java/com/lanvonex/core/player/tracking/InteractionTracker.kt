package com.lanvonex.core.player.tracking

import analytics.StreamRequestEvent
import com.lanvonex.core.tracking.model.InteractionTrackingData
import recorder.AnalyticsTracker

/**
 * Tells the analytics tracker how a stream was asked for: the user's interaction and, for a
 * teaser, its collection, position and the collections' ids and types.
 */
class InteractionTracker(private val analyticsTracker: AnalyticsTracker) {

    fun track(data: InteractionTrackingData) {
        analyticsTracker.track(
            StreamRequestEvent(
                data.interaction,
                data.collectionId,
                data.teaserRelativeIndex,
                data.teaserCollectionIds,
                data.teaserCollectionTypes
            )
        )
    }
}
