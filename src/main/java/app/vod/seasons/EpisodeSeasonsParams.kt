/*
 * Input for SeasonForEpisodeResolver: an episode id and the seasons to search.
 */
package app.vod.seasons

import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState

class EpisodeSeasonsParams(
    val episodeId: String,
    val seasons: List<VodSeasonViewState>
)
