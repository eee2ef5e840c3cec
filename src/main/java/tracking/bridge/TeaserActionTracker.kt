/*
 * Sends a teaser interaction event to AnalyticsTracker when a supported teaser action occurs.
 * trackTeaserAction first filters the action by its type. buildTeaserLabel then turns the tracking
 * object's interaction data into a TeaserEvent.Interaction. If either step rejects the input,
 * nothing is sent.
 */
package tracking.bridge

import analytics.TeaserEvent
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.model.InteractionTrackingData
import bf.ChannelTeaserAction
import bf.ProgramTeaserAction
import bf.RecordingTeaserAction
import bf.TeaserAction
import bf.VodMovieTeaserAction
import bf.VodSeriesTeaserAction
import recorder.AnalyticsTracker

class TeaserActionTracker(private val zTracker: AnalyticsTracker) {
    
    /**
     * Returns null unless the collection ID is non-blank, the relative index is present and both
     * collection lists are non-empty. For example, an empty teaserCollectionTypes list produces no
     * event even when the ID is valid.
     */
    private fun buildTeaserLabel(data: InteractionTrackingData): TeaserEvent.Interaction? {
        val teaserId = data.collectionId
        val teaserPosition = data.teaserRelativeIndex
        
        if (!teaserId.isNullOrBlank() && 
            teaserPosition != null && 
            data.teaserCollectionIds.isNotEmpty() && 
            data.teaserCollectionTypes.isNotEmpty()) {
            
            return TeaserEvent.Interaction(
                teaserId,
                teaserPosition,
                data.teaserCollectionIds,
                data.teaserCollectionTypes
            )
        }
        return null
    }
    
    fun trackTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: Tracking.TrackingObject) {
        // Only these five teaser action types are tracked. Any other teaser action is ignored without an
        // event.
        val isValidTeaser = teaserAction is ChannelTeaserAction ||
                teaserAction is ProgramTeaserAction ||
                teaserAction is VodSeriesTeaserAction ||
                teaserAction is VodMovieTeaserAction ||
                teaserAction is RecordingTeaserAction
        
        if (isValidTeaser) {
            // The event is built from the tracking object's data, not from the action. The action
            // only decides whether anything is tracked.
            val teaserLabel = buildTeaserLabel(trackingReferenceLabel.interactionTrackingData)
            if (teaserLabel != null) {
                zTracker.track(teaserLabel)
            }
        }
    }
}
