/*
 * Keeps the season's episodes in the order the backend sent them, together with a local sort key,
 * and re-sorts them on every show. applySort and resetFilter therefore rearrange the list without
 * loading. The season number and the scroll-to-next flag must be set before attachView, which
 * registers the scroll listener and loads. Time comes from nowSeconds, in epoch seconds by
 * default.
 */
package com.lanvonex.core.component.hub.series.season

import app.core.ids.ResourceIds
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.series.EpisodeAction
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.component.hub.series.SeriesPage
import com.lanvonex.core.tracking.Tracking
import io.reactivex.disposables.CompositeDisposable
import mellavel.ToggleState
import mvp.BasePresenter
import rxschedulers.RxSchedulers

/**
 * One season's page of a series: loads the season's episodes from the backend; a chosen episode
 * is asked to be played; scrolling down hides the app bar, up shows it; a sort ("newest") orders
 * the episodes by start, latest first, else by their number. A failed load asks to try again.
 */
class SeriesSeasonPresenter(
    private val seriesPage: SeriesPage,
    private val hubService: HubService,
    private val nowSeconds: () -> Long = { System.currentTimeMillis() / 1000 }
) : BasePresenter<SeriesSeasonView>() {

    private val disposables = CompositeDisposable()
    // Read by load; it stays 0 unless setSeasonNumber is called before attachView.
    private var seasonNumber = 0
    // When true, every successful load scrolls to the next episode, not only the first.
    private var scrollToNextEpisode = false
    // Stored unsorted; sorted() makes a new ordered list each time it is called.
    private var episodes: List<EpisodeViewState> = emptyList()
    // Null, or any value other than "newest", orders by episode number.
    private var sort: String? = null
    private var userVisible = false
    private var dividerHeightPx = 0

    fun setSeasonNumber(seasonNumber: Int) {
        this.seasonNumber = seasonNumber
    }

    fun setScrollToNextEpisode(scrollToNextEpisode: Boolean) {
        this.scrollToNextEpisode = scrollToNextEpisode
    }

    fun setDividerHeightPx(dividerHeightPx: Int) {
        this.dividerHeightPx = dividerHeightPx
    }

    fun setUserVisible(userVisible: Boolean) {
        this.userVisible = userVisible
    }

    fun attachView(view: SeriesSeasonView) {
        attach(view)
        view.addScrollListener()
        // Loads after the scroll listener is added and the view is attached, so the answer can
        // render.
        load()
    }

    fun detachView() {
        // Pending loads are dropped so a late answer cannot reach a detached view.
        disposables.clear()
        detach()
    }

    fun retry() = load()

    // Confirming the network-error alert retries the load.
    fun onAlertConfirmed() = load()

    private fun load() {
        disposables.add(
            hubService.getSeriesSeason(seriesPage.seriesId, seasonNumber, seriesPage.cid, seriesPage.recordingsOnly)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ response ->
                    episodes = response.episodes.map { EpisodeViewState(it.id, it.cid, it.title, it.episodeNumber, it.start, it.end, it.recorded) }
                    show()
                    if (scrollToNextEpisode) {
                        // Picks the first not-yet-ended episode in shown order. By number, with
                        // now 150 and episodes 1 (0–100), 2 (100–200) and 3 (200–300), index 1 is
                        // chosen. With the newest sort the order is 3, 2, 1, so index 0 is chosen.
                        // If every episode has ended the index is -1 and nothing scrolls.
                        val next = sorted().indexOfFirst { it.end > nowSeconds() }
                        if (next >= 0) {
                            view?.onItemScrolled(next)
                        }
                    }
                }, { view?.onShowAlert(ResourceIds.networkError) })
        )
    }

    // sortedBy and sortedByDescending are stable, so episodes with equal keys keep the backend's
    // order.
    private fun sorted() = if (sort == NEWEST) episodes.sortedByDescending { it.start } else episodes.sortedBy { it.episodeNumber }

    private fun show() {
        view?.submitEpisodes(sorted())
    }

    fun selectEpisode(episodeViewState: EpisodeViewState) {
        view?.onEpisodeAction(EpisodeAction.Play(episodeViewState), Tracking.Action.SERIES_INFO)
    }

    // dy 0 changes nothing; any positive dy hides the bar, however small.
    fun onListScrolled(dy: Int) {
        when {
            dy > 0 -> view?.onToggleStateChanged(ToggleState.HIDDEN)
            dy < 0 -> view?.onToggleStateChanged(ToggleState.SHOWN)
        }
    }

    fun scrollToTop() {
        view?.scrollToTopOnLayout()
    }

    fun applySort(sort: String) {
        // The new sort is only applied to the episodes already loaded; nothing is fetched.
        this.sort = sort
        show()
    }

    fun resetFilter() {
        sort = null
        show()
    }

    private companion object {
        /**
         * The one sort value this presenter recognises.
         */
        const val NEWEST = "newest"
    }
}
