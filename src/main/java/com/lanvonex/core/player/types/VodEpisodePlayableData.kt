package com.lanvonex.core.player.types

import com.lanvonex.core.model.Term

/**
 * What playing one episode of a VOD series takes: the episode with its texts, image and length
 * (milliseconds), the terms it may be streamed under, its series and season, and its numbers.
 */
data class VodEpisodePlayableData(
    val episodeId: String,
    val title: String?,
    val subtitle: String,
    val imageToken: String?,
    val durationMillis: Long,
    val term: Term?,
    val seriesId: String,
    val seasonId: String,
    val episodeNumber: Int,
    val seasonNumber: Int
)
