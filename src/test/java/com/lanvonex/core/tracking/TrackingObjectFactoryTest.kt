/*
 * Pins the analytics names that TrackingObjectFactory builds. Underscores in ids become hyphens,
 * grid names start with grid_, and hub names carry the hub id, layout and collection name. The
 * teaser index is added as _teaser_N only when it is set. A null hub id or a null path part prints
 * as null, and the hub's collection index 3 never appears in the name.
 */
package com.lanvonex.core.tracking

import analytics.StreamRequestEvent
import com.lanvonex.core.tracking.model.InteractionTrackingData
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackingObjectFactoryTest {
    private val factory = TrackingObjectFactory()

    @Test
    fun teaserNamesNormalizeIdsAndPlaceTheIndexByLayout() {
        val data = InteractionTrackingData(StreamRequestEvent.UserInteraction.DefaultInteraction, "new_in", 4)
        assertEquals("grid_top-movies", factory.createCollectionTracking(true, "top_movies").analyticsName)
        assertEquals("grid_top-movies_teaser_4", factory.createGridTeaserTracking("top_movies", data).analyticsName)
        assertEquals("hub_home_grid_new-in_teaser_4", factory.createHubTeaserTracking("home", 3, CollectionLayout.GRID, data).analyticsName)
        assertEquals("hub_null_grid_new-in", factory.createHubTeaserTracking(null, null, CollectionLayout.GRID, data.copy(teaserAbsoluteIndex = null)).analyticsName)
        assertEquals("c1/2-null", factory.buildCollectionPath("c1", 2, null))
    }
}
