/*
 * Fetches a series, picks the season to show, reads that season's EST price and asks
 * VodStatusRepository whether the season has a running order, then combines all of it into one
 * VodSeriesDetailsViewState. The status request runs only after the series arrives, because it
 * needs the chosen season's id.
 */
package com.lanvonex.core.component.hub.vod.series.details

import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.orderflow.getOrderOptionViewStates
import com.lanvonex.core.component.hub.vod.status.VodStatusRepository
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodType
import com.lanvonex.core.service.VodService
import io.reactivex.Observable

/**
 * The details of a VOD series from the backend, shown on the given season (none or an unknown one:
 * the first), with the season's buy price and whether the user holds an order of it.
 */
class VodSeriesDetailsViewStateRepository(
    private val vodService: VodService,
    private val vodStatusRepository: VodStatusRepository
) {

    fun observe(vodSeries: VodSeries, seasonId: String?): Observable<VodSeriesDetailsViewState> =
        vodService.getSeries(vodSeries.id).flatMap { series ->
            val season = series.seasons.firstOrNull { it.id == seasonId } ?: series.seasons.firstOrNull()
            // The price is the default option's, or else the first option's; with no EST terms,
            // priceText stays null.
            val options = getOrderOptionViewStates(season?.termsCatalog, VodType.EST)
            // With no season, the status request asks about the series id, still as a VOD_SEASON.
            vodStatusRepository.hasRunningOrder(season?.id ?: series.id, TeasableType.VOD_SEASON).map { owned ->
                VodSeriesDetailsViewState(
                    id = series.id,
                    title = series.title,
                    subtitle = series.subtitle,
                    description = series.description,
                    image = series.imageUrl,
                    rating = series.rating,
                    seasons = series.seasons.map { VodSeasonViewState(it.id, it.seasonNumber, it.episodes) },
                    currentSeason = season,
                    priceText = (options.firstOrNull { it.isDefault } ?: options.firstOrNull())?.price,
                    isOwned = owned,
                    isInWatchlist = series.inWatchlist,
                    credits = series.credits?.let { Credits(it) }
                )
            }
        }.toObservable()
}
