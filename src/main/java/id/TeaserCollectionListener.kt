/*
 * Lists the callbacks a hub's teaser rows call on their host. They ask for the tracking objects of
 * a row's teasers, report clicks on teasers, hub contents, hub pages and editorial teasers, and
 * report when a row or a highlights ad is removed.
 */
package id

import com.lanvonex.core.component.ads.HighlightsAd
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.tracking.CollectionLayout
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.model.InteractionTrackingData
import teasers.EditorialPageTeaser

/**
 * Told by a hub's rows what their teasers ask for, and asked for the tracking of a row's teasers.
 */
interface TeaserCollectionListener {
    fun createDefaultTeaserTracking(collectionId: String, collectionLayout: CollectionLayout): Tracking.TrackingObject

    /**
     * Works like createDefaultTeaserTracking, with the interaction data of a hub teaser added.
     */
    fun createHubTeaserTracking(
        collectionId: String,
        collectionLayout: CollectionLayout,
        interactionTrackingData: InteractionTrackingData
    ): Tracking.TrackingObject

    fun onTeaserClicked(itemId: Long, teaserType: String)

    fun onHubContentClicked(hubContent: HubContent, trackingReferenceLabel: Tracking.TrackingObject)

    fun onHubContentUpdated(hubContent: HubContent)

    fun onHubPageClicked(hubPage: HubPage, trackingReferenceLabel: Tracking.TrackingObject)

    fun onEditorialTeaserClicked(editorialPageTeaser: EditorialPageTeaser)

    /**
     * Passes the row view that is being removed.
     */
    fun onTeaserCollectionRemoved(teaserCollectionView: TeaserCollectionView)

    fun onHighlightsAdRemoved(highlightsAd: HighlightsAd)
}
