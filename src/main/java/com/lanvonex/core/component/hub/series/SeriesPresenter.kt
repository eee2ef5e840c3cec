/*
 * Every call on the screen goes through view?, so answers that arrive after detach are dropped.
 * attachView must come first: it attaches, hides the recording controls and starts the first load,
 * while detachView disposes pending loads before detaching. Time comes from nowSeconds, in epoch
 * seconds by default, and is read afresh at each check.
 */
package com.lanvonex.core.component.hub.series

import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.tracking.Tracking
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter
import rxschedulers.RxSchedulers

/**
 * The series screen's presenter: loads the series of its page from the backend (title, images,
 * seasons) and decides what an episode's action does: an episode on air is played on its channel,
 * a recorded one that has ended plays its recording, any other offers its recording (or, recorded,
 * its deletion) in the episode's bottom sheet.
 */
class SeriesPresenter(
    private val seriesPage: SeriesPage,
    private val hubService: HubService,
    private val nowSeconds: () -> Long = { System.currentTimeMillis() / 1000 }
) : BasePresenter<SeriesView>() {

    // Holds the pending series loads; it is cleared, not disposed, so it still accepts loads after
    // a later attach.
    private val disposables = CompositeDisposable()

    fun attachView(view: SeriesView) {
        attach(view)
        // The series' own recording is not offered on this screen.
        view.hideRecordingControls()
        // The load starts only after attach, so its answer has a view to render into.
        load()
    }

    fun detachView() {
        // Clearing before detach drops pending answers rather than letting them reach a stale
        // view.
        disposables.clear()
        detach()
    }

    // Refresh and retry both simply reload the series.
    fun refresh() = load()

    fun onRetryClicked() = load()

    // Each call starts a fresh request and leaves earlier ones running, so whichever answers last
    // is rendered. A failure shows the network error and leaves the screen as it was.
    private fun load() {
        disposables.add(
            hubService.getSeries(seriesPage.seriesId, seriesPage.cid, seriesPage.recordingsOnly)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ series ->
                    view?.renderSeriesState(
                        SeriesViewState(series.title, series.imageUrl, series.backgroundImageUrl,
                            series.seasons.map { SeriesViewState.Season(it.number, it.title) })
                    )
                }, { view?.showNetworkError() })
        )
    }

    // The checks run in order. With now 150, an episode from 100 to 200 is on air and plays on its
    // channel even if recorded. With now 250 and recorded, its recording plays. Otherwise the
    // sheet opens: at now 50 a recorded episode offers DELETE_RECORDING, and at now 250 one that
    // is not recorded offers RECORD.
    fun handleEpisodeAction(episodeAction: EpisodeAction, trackingObject: Tracking.TrackingObject) {
        val episode = episodeAction.episodeViewState
        when (episodeAction) {
            is EpisodeAction.Play -> when {
                // The channel id (cid) is passed, not the episode id.
                episode.isOnAir(nowSeconds()) -> view?.onPlayRequested(episode.cid, trackingObject)
                // end <= now counts an episode ending at this very second as ended, which matches
                // isOnAir's exclusive end.
                episode.recorded && episode.end <= nowSeconds() -> view?.playRecording(RecordingWatchIntentParams(episode.id, trackingObject))
                else -> {
                    val action = if (episode.recorded) RecordingViewState.BottomSheetAction.DELETE_RECORDING else RecordingViewState.BottomSheetAction.RECORD
                    // The sheet always gets a one-element action list.
                    view?.showEpisodeBottomSheet(episode, listOf(action))
                }
            }
        }
    }

    // Turns a sheet choice into the view's request, tracked as SERIES_INFO; recording needs the
    // episode's channel as well as its id, while removal needs only the id.
    fun handleBottomSheetAction(bottomSheetAction: RecordingViewState.BottomSheetAction, episodeBottomSheetData: EpisodeBottomSheetData) {
        val episode = episodeBottomSheetData.episodeViewState
        when (bottomSheetAction) {
            RecordingViewState.BottomSheetAction.RECORD -> view?.onRecordRequested(episode.id, episode.cid, Tracking.Action.SERIES_INFO)
            RecordingViewState.BottomSheetAction.DELETE_RECORDING -> view?.onRecordRemoveRequested(episode.id, Tracking.Action.SERIES_INFO)
        }
    }

    /** An episode's recording changed in its list: the screen shows its new state. */
    fun updateEpisodeState(episodeViewState: EpisodeViewState, recordingViewState: RecordingViewState) {
        // Copies only the recorded flag; the episode's id, channel and times stay as the list had
        // them.
        view?.onEpisodeStateUpdated(episodeViewState.copy(recorded = recordingViewState.recorded))
    }

    /** The series' recording is not offered (its controls are hidden), so no confirmation is asked. */
    fun onConfirmDialogAccepted() {
    }

    /** The series' recording switch is hidden (see [attachView]). */
    fun onRecordingSwitchChanged(checked: Boolean) {
    }
}
