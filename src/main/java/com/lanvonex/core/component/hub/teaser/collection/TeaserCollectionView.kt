/*
 * Declares the contract between a collection presenter and its screen. The presenter pushes
 * teasers, the title with its count, the badge, the options state and dialogs, and the screen
 * reports paging, retry, reload and clicks back. Listener is the outward channel to whatever hosts
 * the view, taking load requests, titles, edit-mode changes, sub-navigation and editorial clicks.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.core.tracking.Tracking
import mellavel.HubOptions
import mellavel.OptionsViewState
import mellavel.SelectedRecordingProvider
import mellavel.SelectionAction
import teasers.EditorialPageTeaser
import teasers.Teaser

/**
 * A view of one collection's teasers, page by page, with its filter-and-sort options.
 */
interface TeaserCollectionView {
    fun submitTeasers(teasers: List<Teaser>)

    fun onTitleChanged(title: String, count: Int)

    fun updateBadge(visibility: Int, count: Int)

    fun updateOptionsViewState(optionsViewState: OptionsViewState)

    fun showHubOptions(hubOptions: HubOptions)

    fun showConfirmDialog(titleId: Int)

    fun showRecordingsSnackbar(count: Int)

    fun onRecordingSelected(selectedRecordingProvider: SelectedRecordingProvider)

    fun onEditModeEntered()

    fun onToggleStateChanged(toggleState: SelectionAction)

    fun scrollToTopWhenLaidOut()

    fun addScrollListener()

    fun setLoadMoreThreshold(loadMoreThreshold: Int)

    fun attachActivity()

    fun releaseHelper()

    fun requestLoad()

    fun onSubNavigationSelected(subNavigationId: String)

    fun getTrackingObject(position: Int): Tracking.TrackingObject

    /**
     * Nullable, unlike getTrackingObject, which must return an object for every position.
     */
    fun getTrackingReference(): Tracking.TrackingObject?

    fun onNextPage()

    fun onRetry()

    fun onEmptyStateAction()

    fun onReloadRequested()

    fun onEditorialPageClick(editorialPageTeaser: EditorialPageTeaser)

    /**
     * The host of a collection view. A host without an edit mode or a title of its own ignores
     * those calls.
     */
    interface Listener {
        // requestLoad, updateTitle, onEditEnter and onEditExit have empty defaults; the last two
        // below have none, so every host must implement them.
        fun requestLoad(teaserCollectionView: TeaserCollectionView) {}

        fun updateTitle(title: String) {}

        fun onEditEnter() {}

        fun onEditExit() {}

        fun onSubNavigationSelected(subNavigationId: String)

        fun onEditorialTeaserClicked(editorialPageTeaser: EditorialPageTeaser)
    }
}
