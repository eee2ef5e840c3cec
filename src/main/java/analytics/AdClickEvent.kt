/*
 * Builds the AD_CLICK event for the PA trackers and defines adProperties, the base map that the
 * other ad events here extend.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * A click on an ad of a placement, with the seek offset for a fast-forward ad.
 */
class AdClickEvent(
    programId: String,
    cid: String?,
    adId: String,
    placement: String,
    seekOffset: String?
) : AnalyticsEvent(
    name = "AD_CLICK",
    trackers = TrackerRegistry.paTrackers,
    properties = adProperties(programId, cid, adId, placement).apply {
        /**
         * A null seek offset leaves the key out, so the event carries only the base properties.
         */
        seekOffset?.let { put("seek_offset", it) }
    }
)

/**
 * The properties every ad event carries; an absent channel id leaves its key out.
 */
internal fun adProperties(programId: String, cid: String?, adId: String, placement: String) =
    mutableMapOf("program_id" to programId, "ad_id" to adId, "placement" to placement).apply {
        cid?.let { put("cid", it) }
    }
