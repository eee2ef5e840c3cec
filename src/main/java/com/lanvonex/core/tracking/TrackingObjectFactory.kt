/*
 * Builds TrackingObjects whose analytics names join a prefix, collection ids, layout and teaser
 * position with underscores. Ids have their own underscores replaced by hyphens, so underscores in
 * the result only separate parts.
 */
package com.lanvonex.core.tracking

import com.lanvonex.core.tracking.model.InteractionTrackingData

class TrackingObjectFactory {

    private fun normalizeId(collectionId: String?): String {
        // a missing id is written as the text "null"
        return collectionId?.replace('_', '-') ?: "null"
    }

    fun createGridTeaserTracking(collectionId: String, interactionTrackingData: InteractionTrackingData): Tracking.TrackingObject {
        val teaserIndex = interactionTrackingData.teaserAbsoluteIndex
        // For collectionId "top_movies" and teaserAbsoluteIndex 3 this gives
        // "grid_top-movies_teaser_3"; a null index is written as "null".
        return Tracking.TrackingObject("grid_${normalizeId(collectionId)}_teaser_$teaserIndex", interactionTrackingData = interactionTrackingData)
    }

    fun createHubTeaserTracking(collectionId: String?, index: Int?, collectionLayout: CollectionLayout, interactionTrackingData: InteractionTrackingData): Tracking.TrackingObject {
        val teaserIndex = if (interactionTrackingData.teaserAbsoluteIndex != null) "_teaser_${interactionTrackingData.teaserAbsoluteIndex}" else ""
        // GRID uses the layout name alone; any other layout is prefixed with index, or 0 when
        // index is null.
        val layoutId = when (collectionLayout) {
            CollectionLayout.GRID -> collectionLayout.analyticsName()
            else -> "${index ?: 0}_${collectionLayout.analyticsName()}"
        }
        // For collectionId "home", index 2 and a non-GRID layout, data collectionId "a_b" and
        // teaser index 5, this gives "hub_home_2_<layout name>_a-b_teaser_5"; the teaser part is
        // left out when the index is null.
        return Tracking.TrackingObject("hub_${normalizeId(collectionId)}_${layoutId}_${normalizeId(interactionTrackingData.collectionId)}$teaserIndex", interactionTrackingData = interactionTrackingData)
    }

    fun createCollectionTracking(grid: Boolean, collectionId: String): Tracking.TrackingObject {
        return Tracking.TrackingObject("${if (grid) "grid" else "hub"}_${normalizeId(collectionId)}")
    }

    /**
     * Joins the parts without changing any id, for example ("c", 2, "x") gives "c/2-x"; a null
     * suffix is written as "null".
     */
    fun buildCollectionPath(cid: String, index: Int, suffix: String?): String {
        return "$cid/$index-$suffix"
    }
}
