/*
 * The series screen that SeriesPresenter drives. It gets the loaded state through
 * renderSeriesState and a failed load through showNetworkError. Its controls are hidden when the
 * presenter attaches. Play, record and bottom-sheet requests come from the presenter's episode
 * handling, each tagged with a tracking object.
 */
package com.lanvonex.core.component.hub.series

import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.tracking.Tracking

/**
 * The series screen: the series with its seasons' tabs, the series' recording controls, its
 * messages, and where the episodes' play and recording requests go.
 */
interface SeriesView {
    fun clear()
    fun selectTab(tabIndex: Int)
    fun renderSeriesState(seriesViewState: SeriesViewState)
    /**
     * Receives a copy of the episode with its new recorded flag; the other fields are unchanged.
     */
    fun onEpisodeStateUpdated(episodeViewState: EpisodeViewState)
    fun showConfirmDialog(messageResId: Int, title: String)
    fun showRemoveRecordingConfirmation(pendingAction: () -> Unit)
    fun showMessageDialog(messageResId: Int)
    /**
     * Called by SeriesPresenter.attachView on every attach.
     */
    fun hideRecordingControls()
    fun showRecordingSwitchOn()
    fun showRecordingSwitchOff()
    fun showNetworkError()
    fun showGenericError()
    fun showRecordingAdded()
    fun showRecordingRemoved()
    fun showRecordingFailed()
    fun showRecordingScheduled()
    fun showSaveError()
    fun showSearchError()
    fun showFavoriteError()
    fun showRetrySnackBar(message: String?, id: Long)
    /**
     * SeriesPresenter sends a one-element list: RECORD, or DELETE_RECORDING for a recorded
     * episode.
     */
    fun showEpisodeBottomSheet(episodeViewState: EpisodeViewState, bottomSheetActionItemList: List<RecordingViewState.BottomSheetAction>)
    fun onBottomSheetActionSelected(bottomSheetActionItem: RecordingViewState.BottomSheetAction, episodeBottomSheetData: EpisodeBottomSheetData)
    /**
     * From SeriesPresenter, id is the channel id of an episode on air.
     */
    fun onPlayRequested(id: String, sourceLabel: Tracking.TrackingObject)
    /**
     * The params are built from the episode id and the tracking object.
     */
    fun playRecording(recordingWatchIntentParams: RecordingWatchIntentParams)
    /**
     * SeriesPresenter passes Tracking.Action.SERIES_INFO as sourceLabel.
     */
    fun onRecordRequested(id: Long, cid: String, sourceLabel: Tracking.TrackingObject)
    fun onRecordingToggled(id: Long, cid: String, sourceLabel: Tracking.TrackingObject, isRecording: Boolean)
    /**
     * Only the episode id is given, also tagged SERIES_INFO by SeriesPresenter.
     */
    fun onRecordRemoveRequested(id: Long, sourceLabel: Tracking.TrackingObject)
    fun onRecordRequestedFromSeries(id: Long, cid: String)
    fun showEpisodeMessage(programTitle: String, episodeTitle: String)
    fun onFilterAndSortClicked()
}
