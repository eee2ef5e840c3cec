/*
 * One season page's screen as SeriesSeasonPresenter drives it, plus the recording-selection and
 * filter hooks its page offers. The presenter hands it already-sorted episodes, scroll targets,
 * the app bar's toggle state and alerts.
 */
package com.lanvonex.core.component.hub.series.season

import com.lanvonex.core.component.hub.series.EpisodeAction
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.tracking.Tracking
import mellavel.HubOptions
import mellavel.OptionsViewState
import mellavel.RecordingActions
import mellavel.SelectedRecordingProvider
import mellavel.ToggleState

/**
 * One season's page of the series screen: its episode list and what the list's scrolling, errors,
 * filters and recording selection show.
 */
interface SeriesSeasonView {
    /**
     * Episodes arrive already sorted by the presenter.
     */
    fun submitEpisodes(episodeItems: List<EpisodeViewState>)
    /**
     * Gets HIDDEN on a downward scroll and SHOWN on an upward one, from onListScrolled.
     */
    fun onToggleStateChanged(toggleState: ToggleState)
    fun scrollToTopOnLayout()
    /**
     * The presenter sends ResourceIds.networkError when a load fails.
     */
    fun onShowAlert(resId: Int)
    /**
     * The index refers to the list last given to submitEpisodes, in its sorted order.
     */
    fun onItemScrolled(index: Int)
    fun showRecordingsSnackBar(count: Int)
    fun onRefresh()
    fun addScrollListener()
    fun onEpisodeAction(episodeAction: EpisodeAction, trackingObject: Tracking.TrackingObject)
    fun onRecordingAction(action: RecordingActions.Action)
    fun onRecordingSelected(selectedRecordingProvider: SelectedRecordingProvider)
    fun showFilterAndSortOptions(hubOptions: HubOptions)
    fun onRetryAction()
    fun onScrollToTop()
    fun onRefreshStarted()
    fun onOptionsChanged(optionsViewState: OptionsViewState)
    fun onFilterReset()
    fun onRetry()
}
