package com.lanvonex.core.search

import bf.RecordingListItem
import bf.TeaserActionApp
import bf.TeaserActionLink
import bf.TeaserSearchResult
import bf.VodMovieTeaserAction
import bf.VodSeriesTeaserAction
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.search.results.external.ExternalSearchRepository
import com.lanvonex.core.search.results.recordings.RecordingSearchRepository
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import mvp.BasePresenter
import rxschedulers.RxSchedulers
import search.SearchResultGroup
import teasers.Teaser
import com.lanvonex.core.service.response.SearchVodResponse

/**
 * Runs a query against the search sources (recordings, external content, the backend's movies and
 * VOD series) and hands the attached view the results in their groups; a chosen result is opened
 * as its kind says.
 */
class SearchPresenter(
    private val externalSearchRepository: ExternalSearchRepository,
    private val recordingSearchRepository: RecordingSearchRepository,
    private val hubService: HubService
) : BasePresenter<SearchView>() {

    private var searchDisposable: Disposable? = null

    fun start() {
    }

    /** Ends the running search; its results no longer reach the view. */
    fun stop() {
        searchDisposable?.dispose()
    }

    /** Starts a search for a non-blank query, replacing a running one; returns whether it started. */
    fun search(query: String): Boolean {
        searchDisposable?.dispose()
        if (query.isBlank()) {
            view?.clearResults()
            return false
        }
        val vod = hubService.searchVod(query.trim()).map { response -> response.teasers.map { Teaser.from(it) } }
        searchDisposable = Single.zip(recordingSearchRepository.search(query.trim()), externalSearchRepository.search(query.trim()), vod) { recordings, external, titles ->
            SearchResultResponse(listOf(SearchResultGroup("search_type_recordings", recordings), SearchResultGroup("external", external),
                SearchResultGroup(SearchVodResponse.SEARCH_VOD, titles)).filter { it.results.isNotEmpty() })
        }
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ view?.showResults(it) }, { view?.showEmptyResults() })
        return true
    }

    /** No search source of the app searches by series id: the view shows no results. */
    fun searchById(seriesId: String): Boolean {
        searchDisposable?.dispose()
        view?.showEmptyResults()
        return false
    }

    /**
     * A recording opens its programme's details, a movie or VOD series its details; an external
     * result opens its link or app target.
     */
    fun selectResult(result: Any?) {
        if (result is RecordingListItem) {
            view?.openRecording(result.itemInfo.recording)
        }
        if (result is Teaser) {
            when (val action = result.action()) {
                is VodMovieTeaserAction -> view?.openVodMovie(action.vodMovie)
                is VodSeriesTeaserAction -> view?.openVodSeries(VodSeries(action.seriesId))
                else -> {}
            }
        }
        if (result is TeaserSearchResult) {
            when (val action = result.action) {
                is TeaserActionLink -> view?.openDeepLink(action.url)
                is TeaserActionApp -> view?.openDeepLink(action.target)
                else -> {}
            }
        }
    }
}
