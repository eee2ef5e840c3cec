package analytics

import tracking.AnalyticsEvent

/**
 * Events of the teasers of a collection.
 */
sealed class TeaserEvent(name: String, properties: Map<String, String>) :
    AnalyticsEvent(name = name, trackers = TrackerRegistry.paTrackers, properties = properties) {

    /**
     * A click on the teaser at a position of a collection, with the ids and types of the
     * collection's teasers (comma-separated).
     */
    class Interaction(collectionId: String, position: Int, teaserIds: List<String>, teaserTypes: List<String>) :
        TeaserEvent(
            "TEASER_INTERACTION",
            mapOf(
                "collection_id" to collectionId,
                "position" to position.toString(),
                "teaser_ids" to teaserIds.joinToString(","),
                "teaser_types" to teaserTypes.joinToString(",")
            )
        )
}
