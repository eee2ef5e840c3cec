package com.lanvonex.core.component.hub.vod.series.details

import com.lanvonex.core.model.VodEpisode

/**
 * One season tab of a VOD series: its id, number and episodes (null while not loaded).
 */
data class VodSeasonViewState(
    val id: String,
    val seasonNumber: Int,
    val episodes: List<VodEpisode>?
) : java.io.Serializable
