package com.lanvonex.core.player.types

import com.lanvonex.core.model.Term

/**
 * What playing one episode of a VOD series takes: the episode, its series and season, and the terms
 * it may be streamed under.
 */
data class VodEpisodePlayableData(
    val episodeId: String,
    val title: String?,
    val seriesId: String,
    val seasonId: String,
    val term: Term?
)
