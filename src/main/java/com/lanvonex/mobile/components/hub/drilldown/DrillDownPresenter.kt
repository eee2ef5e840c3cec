/*
 * Holds at most one view, from attachView until onViewDestroyed, and passes every event to it with
 * a null-safe call, so an event that arrives with no view is dropped rather than failing. It keeps
 * no other state: each method turns one event into one view call, so the methods can be called in
 * any order.
 */
package com.lanvonex.mobile.components.hub.drilldown

import app.core.ids.ResourceIdsAppStrings
import bf.TeaserAction
import bf.TeaserActionApp
import bf.TeaserActionLink
import bf.VodMovieTeaserAction
import bf.VodSeriesTeaserAction
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking.TrackingObject
import teasers.EditorialPageTeaser
import teasers.ProgramTeaser

/**
 * Decides what the drill-down's teasers lead to: a page chosen in the collection opens as a hub, an
 * editorial teaser shows its bottom sheet, a link or app target opens as a deep link and a movie
 * or VOD series its details. Recording from a hub is not offered by the backend, so those requests show the
 * action error.
 */
class DrillDownPresenter {

    /**
     * Set by attachView and cleared by onViewDestroyed; a second attachView replaces the earlier
     * view.
     */
    private var view: DrillDownView? = null

    fun attachView(view: DrillDownView) {
        this.view = view
    }

    fun onViewDestroyed() {
        view = null
    }

    fun onHubPageSelected(hubPage: HubPage, trackingReferenceLabel: TrackingObject) {
        view?.onHubPageOpened(hubPage, trackingReferenceLabel)
    }

    fun onEditorialPageSelected(editorialPageTeaser: EditorialPageTeaser) {
        view?.onEditorialTeaserSelected(editorialPageTeaser)
    }

    fun onTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: TrackingObject) {
        // The cases are checked top to bottom; any other action type falls to onNoAction, so the
        // view still hears of a click that leads nowhere.
        when (teaserAction) {
            is TeaserActionLink -> view?.openDeepLink(teaserAction.url)
            is TeaserActionApp -> view?.openDeepLink(teaserAction.target)
            is VodMovieTeaserAction -> view?.onVodMovieDetails(teaserAction.vodMovie, trackingReferenceLabel)
            is VodSeriesTeaserAction -> view?.onVodSeriesSelected(VodSeries(teaserAction.seriesId), null, null, trackingReferenceLabel)
            else -> view?.onNoAction()
        }
    }

    fun onProgramRecordingChanged(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        view?.showErrorDialog(ResourceIdsAppStrings.playback_error)
    }

    fun onBottomSheetAction(action: RecordingViewState.BottomSheetAction, data: ProgramBottomSheetData) {
        view?.showErrorDialog(ResourceIdsAppStrings.playback_error)
    }

    fun recordChannel(channelListId: Long, title: String, confirmed: Boolean, trackingReferenceLabel: String) {
        view?.showErrorDialog(ResourceIdsAppStrings.playback_error)
    }

    /** The action of a message was taken: the collection shows anew. */
    fun onSnackBarAction() {
        view?.clear()
    }
}
