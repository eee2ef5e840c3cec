package com.lanvonex.core.search

import bf.TeaserActionApp
import bf.TeaserActionLink
import bf.TeaserSearchResult
import com.lanvonex.core.search.results.external.ExternalSearchRepository
import io.reactivex.disposables.Disposable
import mvp.BasePresenter
import rxschedulers.RxSchedulers
import search.SearchResultGroup

/**
 * Runs a query against the search sources and hands the attached view the results in their
 * groups; a chosen result is opened as its kind says.
 */
class SearchPresenter(private val externalSearchRepository: ExternalSearchRepository) : BasePresenter<SearchView>() {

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
        searchDisposable = externalSearchRepository.search(query.trim())
            .map { external -> SearchResultResponse(listOf(SearchResultGroup("external", external)).filter { it.results.isNotEmpty() }) }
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

    /** An external result opens its link or app target. */
    fun selectResult(result: Any?) {
        if (result is TeaserSearchResult) {
            when (val action = result.action) {
                is TeaserActionLink -> view?.openDeepLink(action.url)
                is TeaserActionApp -> view?.openDeepLink(action.target)
                else -> {}
            }
        }
    }
}
