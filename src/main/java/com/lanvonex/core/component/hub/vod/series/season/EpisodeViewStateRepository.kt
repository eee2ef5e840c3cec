/*
 * Maps a season's episodes to rows one at a time, in input order, and reports alongside them
 * whether at least one row is playable. Only episodes that have terms and belong to an unowned
 * season cost a status request.
 */
package com.lanvonex.core.component.hub.vod.series.season

import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.component.hub.vod.status.VodStatusRepository
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodEpisode
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The rows of a season's episodes, and whether any of them can be watched: an episode without order
 * terms, of an owned season or with an order of its own running is watched, any other is bought.
 */
class EpisodeViewStateRepository(private val vodStatusRepository: VodStatusRepository) {

    fun getEpisodeViewStates(
        episodes: List<VodEpisode>,
        vodSeriesDetailsViewState: VodSeriesDetailsViewState,
        episodeId: String?
    ): Observable<Pair<List<VodEpisodeViewState>, Boolean>> =
        Observable.fromIterable(episodes)
            .concatMapSingle { episode -> viewState(episode, vodSeriesDetailsViewState.isOwned) }
            .toList()
            .map { states -> states to states.any { it is VodEpisodeViewStateItem } }
            .toObservable()

    private fun viewState(episode: VodEpisode, seasonOwned: Boolean): Single<VodEpisodeViewState> {
        val playable = VodEpisodeViewStateItem(episode.id, episode.title, episode.episodeNumber)
        // Free episodes and episodes of an owned season skip the status request.
        if (episode.termsCatalogs.isNullOrEmpty() || seasonOwned) {
            return Single.just(playable)
        }
        return vodStatusRepository.hasRunningOrder(episode.id, TeasableType.VOD_EPISODE).map { ordered ->
            if (ordered) {
                playable
            } else {
                // The buyable row keeps the terms catalogs, which ContentOrderFactory reads for
                // the episode's price.
                VodEpisodeViewStateItem2(episode.id, episode.title, episode.episodeNumber, episode.termsCatalogs)
            }
        }
    }
}
