package com.lanvonex.core.model

/**
 * The trailer of a VOD title: the title's id, and the stream id a partner knows it by, if any.
 */
data class VodTrailerInfo(val id: String, val externalStreamId: String? = null) {

    /** Makes the trailer of VOD content. */
    class Factory {
        /** A season's trailer is watched by the season's id. */
        fun crateFromVodSeason(vodSeason: VodSeason) = VodTrailerInfo(vodSeason.id)
    }
}
