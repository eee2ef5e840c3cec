/*
 * Builds the two-row order sheet for one episode from the series state and the episode's row, with
 * the season first and the episode second.
 */
package com.lanvonex.core.component.hub.vod.series.details

import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewStateItem2
import com.lanvonex.core.component.hub.vod.orderflow.getOrderOptionViewStates
import com.lanvonex.core.model.VodType

/**
 * The order sheet of an episode: its season (bought on the series details, so not orderable here,
 * and shown disabled without a price or once an episode of it can be watched) and the episode
 * itself, orderable when it has a buy price.
 */
class ContentOrderFactory {

    fun create(
        vodSeriesDetailsViewState: VodSeriesDetailsViewState,
        episode: VodEpisodeViewStateItem2,
        hasPlayableEpisode: Boolean
    ): ContentOrderViewState {
        // The season row is never orderable; it is disabled when it has no price or when
        // hasPlayableEpisode is true.
        val seasonPrice = vodSeriesDetailsViewState.priceText
        // Only EST terms count, and the first one's price is used; with none, the episode row is
        // disabled and not orderable.
        val episodePrice = getOrderOptionViewStates(episode.termsCatalogs, VodType.EST).firstOrNull()?.price
        // Example: a season price, hasPlayableEpisode false and an episode price give a season row
        // that is enabled but not orderable and an episode row that is enabled and orderable.
        return ContentOrderViewState(
            vodSeriesDetailsViewState.currentSeason?.title ?: "",
            vodSeriesDetailsViewState.seasonNumber ?: 0,
            episode.episodeNumber.toString(),
            episode.title ?: "",
            listOf(
                ContentOrderOptionViewState(seasonPrice ?: "", seasonPrice == null || hasPlayableEpisode, false),
                ContentOrderOptionViewState(episodePrice ?: "", episodePrice == null, episodePrice != null)
            )
        )
    }
}
