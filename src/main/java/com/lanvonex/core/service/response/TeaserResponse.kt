package com.lanvonex.core.service.response

/**
 * One teaser of a hub lane or collection: the title it points at, its type ("vod_movie", ...) and
 * the genre and year it is filtered and sorted by.
 */
data class TeaserResponse(
    val id: String,
    val type: String,
    val title: String,
    val genre: String?,
    val year: Int?,
    /** The channel of a series teaser ("series", id the series' number). */
    val cid: String? = null
)
