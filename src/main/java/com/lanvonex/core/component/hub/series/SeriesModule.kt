/*
 * Builds both series presenters from the one SeriesPage it holds. The series screen and its season
 * pages therefore read the same series id, channel and recordings-only flag, over the same
 * HubService.
 */
package com.lanvonex.core.component.hub.series

import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.series.season.SeriesSeasonPresenter

/**
 * What one series screen is built from: the series page it shows, and its presenters over the
 * backend's series calls.
 */
class SeriesModule(private val seriesPage: SeriesPage) {
    fun provideSeriesPresenter(hubService: HubService): SeriesPresenter = SeriesPresenter(seriesPage, hubService)

    fun provideSeriesSeasonPresenter(hubService: HubService): SeriesSeasonPresenter = SeriesSeasonPresenter(seriesPage, hubService)
}
