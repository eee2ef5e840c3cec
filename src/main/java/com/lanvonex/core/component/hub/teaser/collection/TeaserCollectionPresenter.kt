/*
 * Holds the view directly and nulls it on detach. Teasers, filters, sort and options survive
 * detach, so a re-attach with teasers redraws without loading. Each load either replaces or
 * extends the teasers, takes the options and the selected sort the backend reports, and records
 * the next page number. It then redraws the title with the teaser count and the filter badge. A
 * failed load calls requestLoad on the view.
 */
package com.lanvonex.core.component.hub.teaser.collection

import android.view.View
import io.reactivex.disposables.CompositeDisposable
import mellavel.HubOptions
import mellavel.OptionsViewState
import mellavel.SelectedFilters
import rxschedulers.RxSchedulers
import teasers.ProgramTeaser
import teasers.Teaser

/**
 * Loads one collection page by page with the chosen filters and sort order and shows it: a changed
 * filter or sort, a refresh or a reset loads it again from the first page; the next page is
 * appended. The badge shows the number of chosen filters, hidden when none.
 */
class TeaserCollectionPresenter(
    private val repository: TeaserCollectionRepository,
    private val collectionId: String,
    private val title: String
) {
    private var view: TeaserCollectionView? = null
    private val disposables = CompositeDisposable()
    /**
     * Replaced by a fresh SelectedFilters on reset, and changed in place by onFilterChanged.
     */
    private var activeFilters = SelectedFilters()
    private var sort: String? = null
    /**
     * The options from the last answer; an empty HubOptions until one arrives.
     */
    private var hubOptions = HubOptions()
    private var teasers: List<Teaser> = emptyList()
    /**
     * The page the backend says comes next. It is null while a request runs or when no page
     * follows, and onNextPage and onLoadMore then do nothing.
     */
    private var nextPage: Int? = null

    fun getCollectionId() = collectionId

    fun attachView(view: TeaserCollectionView) {
        this.view = view
        view.attachActivity()
        view.addScrollListener()
        // The load-more threshold is the page size, 20 teasers.
        view.setLoadMoreThreshold(PAGE_SIZE)
        // Only an empty list triggers a load on attach, so a collection that answered with no
        // teasers loads again on the next attach.
        if (teasers.isEmpty()) {
            load(0)
        } else {
            show()
        }
    }

    fun detachView() {
        disposables.clear()
        view?.releaseHelper()
        view = null
    }

    /** A later page is asked for once: until it comes, no next page is known. */
    private fun load(page: Int) {
        // Cleared first so that a repeated onLoadMore for a page already being loaded is ignored.
        nextPage = null
        if (page == 0) {
            // A first-page load drops every pending request, so a later page asked for before a
            // filter change cannot be appended to the new list.
            disposables.clear()
        }
        disposables.add(
            repository.getPage(collectionId, page, activeFilters, sort)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ result ->
                    teasers = if (page == 0) result.teasers.map { Teaser.from(it) } else teasers + result.teasers.map { Teaser.from(it) }
                    hubOptions = result.options
                    // The sort set by onSortChanged lasts only until the answer, which overwrites
                    // it with the sort the backend reports as selected.
                    sort = result.options.selectedSort
                    nextPage = result.nextPage
                    show()
                    if (page == 0) {
                        view?.scrollToTopWhenLaidOut()
                    }
                }, { view?.requestLoad() })
        )
    }

    private fun show() {
        val view = view ?: return
        view.submitTeasers(teasers)
        view.onTitleChanged(title, teasers.size)
        view.updateOptionsViewState(OptionsViewState(hubOptions))
        val filterCount = activeFilters.selectedCount
        // The badge is VISIBLE with the count for 1 or more filters, and GONE with 0.
        view.updateBadge(if (filterCount > 0) View.VISIBLE else View.GONE, filterCount)
    }

    fun onFilterChanged(filterParam: String, filterValue: String, multiValue: Boolean) {
        if (multiValue) {
            activeFilters.addFilter(filterParam, filterValue)
        } else {
            activeFilters.removeFilter(filterParam, filterValue)
        }
        // Either way the collection reloads from page 0 with the changed filters.
        load(0)
    }

    fun onSortChanged(sort: String) {
        this.sort = sort
        // Sent with the request as set here; the answer then replaces it.
        load(0)
    }

    fun resetFilters() {
        activeFilters = SelectedFilters()
        load(0)
    }

    /** The filter-and-sort options are asked for: the dialog shows the collection's current ones. */
    fun onVisible() {
        view?.showHubOptions(hubOptions)
    }

    fun onNextPage() {
        nextPage?.also { load(it) }
    }

    fun onLoadMore(page: Int) {
        // Loads only when the page matches the expected next one. With nextPage 2, onLoadMore(2)
        // loads; onLoadMore(1), or a repeat of 2 while it loads (nextPage then null), does
        // nothing.
        if (nextPage == page) {
            load(page)
        }
    }

    /**
     * Refresh, reload and retry all reload from page 0 with the current filters and sort.
     */
    fun onRefresh() = load(0)

    fun onReload() = load(0)

    fun onRetry() = load(0)

    /** An empty filtered collection offers to clear its filters. */
    fun onEmptyStateAction() {
        // Clears every filter and reloads from page 0.
        resetFilters()
    }

    fun onEditModeExited() {
        show()
    }

    fun onProgramTeaserClick(programTeaser: ProgramTeaser) {
        // Program teasers open nothing of their own in a collection.
    }

    fun clear() {
        // Only the list is emptied; nextPage, filters and options stay, and the next attach loads
        // page 0 because the list is empty.
        teasers = emptyList()
        view?.submitTeasers(teasers)
    }

    companion object {
        // The backend sends collections in pages of this many teasers.
        private const val PAGE_SIZE = 20
    }
}
