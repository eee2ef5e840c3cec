/*
 * Keeps the recording of one programme in a `BehaviorSubject` of Optional. `setProgramInfo` starts
 * a backend lookup whose answer fills it, and the record button either deletes that recording or
 * requests a new one and looks it up again. Every change is followed by `showState`, which derives
 * the record button and the status line from the subject and from the programme's expiry and
 * running state. Views and listeners are set one by one and may be missing; `detachView` drops
 * them all and clears the subscriptions. Backend callbacks move to the main thread before touching
 * the subject or the views.
 */
package com.lanvonex.core.component.recording

import android.content.Context
import android.view.View
import app.common.Logger
import app.util.ProgramFilter
import com.einsundeinstv.player.R
import com.google.common.base.Optional
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.provider.RecordingCache
import com.lanvonex.core.service.retrofit.ApiCallback
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.network_util.response.ZapiSuccessResponse
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import rxschedulers.RxSchedulers

/**
 * The recording of the programme a screen shows: whether the user records it (asked of the
 * backend), recording or deleting it from the record button, and what the screen shows of it.
 */
class MobileRecordingPresenter(
    private val context: Context,
    private val sessionService: SessionService,
    private val api: ServiceHeaderProvider,
    private val programFilter: ProgramFilter
) : RecordingPresenter<SloganProvider> {
    private var view: SloganProvider? = null
    private var stateListener: RecordingStateListener? = null
    private var buttonView: RecordingButtonView? = null
    private var statusView: RecordingStatusView? = null
    private var actionListener: RecordingActionListener? = null
    private var buttonListener: RecordingButtonListener? = null
    private var programInfo: ProgramInfo? = null
    /**
     * Starts absent, so `getRecordingInfo` is null before the first lookup; it only ever holds the
     * shown programme's recording.
     */
    private val recording = BehaviorSubject.createDefault(Optional.absent<RecordingInfo>())
    private val disposables = CompositeDisposable()

    private var trackedScreen: String? = null

    /** The screen the recording actions are made from (for the log). */
    override fun trackScreen(screenName: String) {
        trackedScreen = screenName
        app.common.Logger.debug("MobileRecordingPresenter", "recording actions from $screenName")
    }

    /** The programme whose recording the screen shows. */
    override fun showRecordingInfo(programBaseInfo: ProgramBaseInfo) {
        (programBaseInfo as? ProgramInfo)?.let { setProgramInfo(it) }
    }

    /** The player's controls show the record button's state as the recording changes. */
    fun setVideoControllerPresenter(presenter: com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter) {
        // Each emission, including the current value delivered on subscribe, tells the controller
        // to refresh; `detachView` disposes this subscription.
        disposables.add(recording.subscribe { presenter.onRecordingStatusChanged() })
    }

    fun setView(view: SloganProvider) {
        this.view = view
    }

    fun setRecordingStateListener(listener: RecordingStateListener) {
        stateListener = listener
    }

    fun setRecordingButtonView(view: RecordingButtonView) {
        buttonView = view
    }

    fun setRecordingStatusView(view: RecordingStatusView) {
        statusView = view
    }

    fun setRecordingActionListener(listener: RecordingActionListener) {
        actionListener = listener
    }

    fun setRecordingButtonListener(listener: RecordingButtonListener) {
        buttonListener = listener
    }

    fun detachView() {
        view = null
        stateListener = null
        buttonView = null
        statusView = null
        actionListener = null
        buttonListener = null
        // `clear` rather than `dispose`, so the presenter can load again after a new attach. The
        // session service callbacks are not among these disposables: they still update the
        // subject, but reach no view.
        disposables.clear()
    }

    /** The user's recording of the shown programme, null when it is not recorded. */
    fun getRecordingInfo(): RecordingInfo? = recording.value?.orNull()

    /** Replays are watched from the programme itself: no recording is kept for them. */
    fun getReplayRecordingInfo(): RecordingInfo? = null

    /**
     * `hide()` keeps callers from pushing values into the subject.
     */
    fun observeRecordingInfo(): Observable<Optional<RecordingInfo>> = recording.hide()

    /** Shows the programme's recording state; a recording of it is the backend's one of its id. */
    fun setProgramInfo(programInfo: ProgramInfo) {
        // A new programme drops the old recording at once, so the button never shows the previous
        // programme's state while the lookup runs; the same id keeps its value through the reload.
        if (this.programInfo?.id != programInfo.id) recording.onNext(Optional.absent())
        this.programInfo = programInfo
        showState()
        loadRecording(programInfo.id, false)
    }

    /** Records the shown programme, or deletes its recording. */
    fun onRecordingButtonClicked(screen: String) {
        // With no programme set, the click does nothing.
        val program = programInfo ?: return
        val recorded = getRecordingInfo()
        // The choice rests on the recording known now; before the first lookup answers, a click
        // requests a recording.
        if (recorded != null) {
            sessionService.requestDeleteRecording(recorded.id.toString(), object : ApiCallback<ZapiSuccessResponse> {
                override fun onSuccess(result: ZapiSuccessResponse?) = onMainThread {
                    recording.onNext(Optional.absent())
                    showState()
                    view?.showRecordingDeletedMessage()
                    stateListener?.onRecordingRemoved()
                    actionListener?.resetWatchButton()
                }

                override fun onError(exception: ZapiException?) = onMainThread {
                    Logger.e(TAG, "can't delete the recording of ${program.id} from $screen", exception)
                    view?.showGenericErrorMessage()
                }
            })
        } else {
            sessionService.requestRecordingUpdate(program.id.toString(), object : ApiCallback<ZapiSuccessResponse> {
                override fun onSuccess(result: ZapiSuccessResponse?) = onMainThread {
                    // Success is not taken as the recording itself: the recording is read back
                    // from the backend, and `added` true makes that lookup announce it.
                    loadRecording(program.id, true)
                }

                override fun onError(exception: ZapiException?) = onMainThread {
                    Logger.e(TAG, "can't record ${program.id} from $screen", exception)
                    // Recordings the user's package lacks (the upgrade code, as the player view answers it) offer the shop.
                    if (exception?.code == UPGRADE_NEEDED) view?.showVariantDialog() else view?.showRecordingFailedMessage()
                    // The state listener hears of a failure whichever message was shown.
                    stateListener?.onRecordingFailed()
                }
            })
        }
    }

    /**
     * `added` tells a lookup after a record request apart from one after a programme change.
     */
    private fun loadRecording(id: Long, added: Boolean) {
        disposables.add(api.getRecording(id)
            .map { it.recording.toRecordingInfo() }
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .filter { programInfo?.id == id }
            .subscribe({ recordingInfo ->
                recording.onNext(Optional.of(recordingInfo))
                showState()
                // Only a fresh recording is cached and announced. For example, `setProgramInfo`
                // for id 42 loads with false and updates the button silently, while a record click
                // for 42 loads with true and shows the started message.
                if (added) {
                    RecordingCache.save(context, recordingInfo)
                    view?.showRecordingStartedMessage(recordingInfo.title.orEmpty(), programInfo?.episodeTitle.orEmpty(), recordingInfo.cid.orEmpty())
                    stateListener?.onRecordingAdded()
                    actionListener?.resetWatchButton()
                }
            }, {
                // The backend knows no recording of the programme.
                if (programInfo?.id == id) {
                    // Errors skip the filter above, so the id check guards against a newer
                    // programme; any error counts as no recording.
                    recording.onNext(Optional.absent())
                    showState()
                }
            }))
    }

    /** The backend's answers come on its client's thread; the screen is updated on the main one. */
    private fun onMainThread(action: () -> Unit) {
        // `scheduleDirect` runs the action once on the main scheduler without keeping a
        // disposable.
        RxSchedulers.mainThread().scheduleDirect(action)
    }

    private fun showState() {
        val recorded = getRecordingInfo() != null
        val program = programInfo
        // For example, an expired programme with no recording gets no button, while a recorded one
        // keeps its button even when expired, so the recording can still be deleted.
        val recordable = recorded || (program != null && !programFilter.isExpired(program))
        buttonView?.setRecordingButtonVisibility(if (recordable) View.VISIBLE else View.GONE)
        // Activation follows visibility, so a shown button is always activated.
        buttonView?.setRecordingButtonActivated(recordable)
        buttonView?.setRecordingButtonText(if (recorded) R.string.delete_recording else R.string.record)
        buttonView?.setRecordingButtonIconFont(if (recorded) R.string.delete_recording_icon else R.string.record_icon)
        // The status text is always the same; only its visibility changes.
        statusView?.setRecordingStateText(R.string.recorded)
        // The recording in progress offers its programme live and from its start.
        statusView?.setRecordingStatusVisibility(if (recorded && programFilter.isRunning(program)) View.VISIBLE else View.GONE)
    }

    private companion object {
        const val TAG = "MobileRecordingPresenter"
        /**
         * Compared with the `ZapiException` code in the record request's error branch to choose
         * the variant dialog over the failure message.
         */
        const val UPGRADE_NEEDED = 422
    }
}
