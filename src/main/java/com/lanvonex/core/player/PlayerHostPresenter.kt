/*
 * Starts playback and reports the result to an attached player view. Each public watch method
 * builds a params object and hands it to startWatch. startWatch turns the params into a watch
 * intent through the factory, using the current cast state, then into a playable through the watch
 * manager on the io scheduler, and delivers it on the main scheduler. resumeStream asks the
 * behavior resolver what to resume; depending on the answer it shows a playable, restarts a watch
 * from params, or reports that there is nothing to play. All view calls go through a nullable view
 * field, so nothing reaches the UI until attachView runs. Each new request disposes the previous
 * subscription, so only the newest result reaches the view.
 */
package com.lanvonex.core.player

import app.common.Dispatchers as AppDispatchers
import app.common.Logger
import app.core.ids.AppPrefs
import app.core.ids.DefaultVariant
import app.core.ids.NoPlayableBehavior
import app.core.ids.PlayerBehaviorResolver
import app.core.ids.ResumeFromPlayableBehavior
import app.core.ids.ResumeFromIntentParamsBehavior as ResumeFromWatchIntentBehavior
import com.lanvonex.core.cast.CastWrapper
import com.lanvonex.core.component.channel.RestoreSelectedChannelUseCase
import com.lanvonex.core.component.language.LanguageNamesUseCase
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.watchintent.ChannelUnavailableError
import com.lanvonex.core.model.watchintent.HiQNeededError
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.RecordingWatchIntent
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntentParams
import com.lanvonex.core.model.watchintent.ValidationError
import com.lanvonex.core.model.watchintent.WatchIntentParamsValidationResult as ValidationResult
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntent
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntent
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.model.watchintent.WatchIntentCreated
import com.lanvonex.core.model.watchintent.WatchIntentFactory
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.model.watchintent.WifiNeededError
import com.lanvonex.core.player.tracking.LogStreamReceivedEventUseCase
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.PendingTracking
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rxschedulers.RxSchedulers as AppSchedulers
import replay.PlaybackAction
import replay.ReplayAdHelper
import playables.RecordingPlayer
import playables.DownloadablePlayable
import playables.LivePlayer
import playables.ReplayPlayer
import playables.StreamPlayable
import playables.SubtitledPlayable
import playables.VodMoviePlayer
import playables.VodPlayer

/**
 * Implements the host contract. Its collaborators are passed in here and never replaced, while the
 * view comes and goes through attachView and refresh.
 */
class PlayerHostPresenter(
    private val watchManager: WatchManager,
    private val watchIntentFactory: WatchIntentFactory,
    private val castWrapper: CastWrapper,
    private val resumeUseCase: PlayerBehaviorResolver,
    private val restoreSelectedChannelUseCase: RestoreSelectedChannelUseCase,
    private val trackingHelper: TrackingHelper,
    private val trackingDispatcher: PendingTracking,
    private val languageNamesUseCase: LanguageNamesUseCase,
    private val logStreamReceivedEventUseCase: LogStreamReceivedEventUseCase,
    private val replayAdHelper: ReplayAdHelper,
    private val appPrefs: AppPrefs
) : PlayerHostViewContract {

    /**
     * Read when each result arrives rather than when the request starts, so results that arrive
     * after refresh clears it are dropped.
     */
    private var view: PlayerCallbacks? = null
    /**
     * The pending resolver subscription. startWatch, onStop and each new resumeStream dispose it,
     * so a late resume cannot replace a watch the user started.
     */
    private var resumeDisposable: Disposable? = null
    /**
     * Shared by loadPlayable and startWatch; each of them disposes the previous value, so only the
     * latest watch request can call showPlayable.
     */
    private var watchIntentDisposable: Disposable? = null
    /**
     * The language name load started in onStart, kept so that onStop can cancel it.
     */
    private var startJob: Job? = null
    private val scope = CoroutineScope(AppDispatchers.default)

    /**
     * Only ZapiExceptions inside a CompositeException get user-facing handling. Each one is
     * handled in turn, so a composite holding two of them triggers two sets of view calls. Any
     * other error is only logged.
     */
    private fun handleError(e: Throwable) {
        // With no view attached the error is dropped without being logged.
        val view = view ?: return
        // Every ZapiException inside the composite error is shown to the user;
        // the codes below are Zapi error codes.
        if (e is CompositeException && e.exceptions != null) {
            // Set once any ZapiException is seen, which skips the fallback log at the end.
            var handled = false
            for (exception in e.exceptions) {
                if (exception is ZapiException) {
                    Logger.error(TAG, "Watch error", exception)
                    when (exception.code) {
                        26 -> {
                            // Stored playback settings are cleared before the error is shown.
                            resetPlaybackPrefs()
                            view.showZapiError(exception)
                        }

                        411 -> {
                            // If the payload is not a RecordingWatchIntent or has no cid, nothing
                            // is shown, but the exception still counts as handled.
                            val cid = (exception.payload as? RecordingWatchIntent)?.recordingInfo?.cid
                            cid?.let {
                                view.showWatchError(RecordingNotFound(it))
                            }
                        }

                        436 -> view.showZapiError(exception)

                        545,
                        584 -> {
                            // Both codes share one path, which shows a dialog only when the
                            // payload carries a movie or an episode.
                            handleVodError(exception)
                        }

                        else -> {
                            // The generic watch error is skipped for exceptions already flagged as
                            // handled; showZapiError still runs in both cases.
                            if (!exception.isHandled) {
                                view.showWatchError(GenericWatchError)
                            }
                            view.showZapiError(exception)
                        }
                    }
                    handled = true
                }
            }
            if (handled) return
        }
        // Reached for non-composite errors, for a composite with a null list, and for a composite
        // that holds no ZapiException.
        Logger.error(TAG, "Watch error", e)
    }

    /**
     * Only live, timeshift and replay params carry a channel id; other params leave the selected
     * channel alone.
     */
    private fun restoreSelectedChannel(params: WatchIntentParams) {
        if (params is LiveWatchIntentParams) {
            restoreSelectedChannelUseCase.restore(params.cid)
        } else if (params is TimeshiftWatchIntentParams) {
            restoreSelectedChannelUseCase.restore(params.cid)
        } else if (params is ReplayWatchIntentParams) {
            restoreSelectedChannelUseCase.restore(params.programInfo.cid)
        }
    }

    private fun trackAppStart() {
        // Uses a fixed LIVE event with a null source and no playable, under the same "app_start"
        // label as the two resume trackers.
        trackingHelper.track(null, null, Tracking.Action.WATCH, Tracking.Event.LIVE, "app_start")
    }

    private fun trackStreamResume(behavior: ResumeFromPlayableBehavior) {
        // The first matching branch wins, so a playable that matches several of these types gets
        // the earlier event. A type that matches none is tracked with a null event.
        val trackingObject = when (behavior.playable) {
            is LivePlayer -> Tracking.Event.LIVE
            is RecordingPlayer -> Tracking.Event.PVR
            is ReplayPlayer -> Tracking.Event.REPLAY
            is VodMoviePlayer -> Tracking.Event.VOD_MOVIE
            is VodPlayer -> Tracking.Event.TIMESHIFT
            is StreamPlayable,
            is SubtitledPlayable -> Tracking.Event.VOD_MOVIE

            is DownloadablePlayable -> Tracking.Event.LPVR_TIMESHIFT
            else -> null
        }

        trackingHelper.track(null, null, Tracking.Action.WATCH, trackingObject, "app_start")
    }

    /**
     * Params of a kind not named here are tracked with a null event.
     */
    private fun trackWatchIntentResume(resume: ResumeFromWatchIntentBehavior) {
        // Trailer, movie and episode params all map to the VOD_MOVIE event.
        val trackingObject = when (resume.params) {
            is LiveWatchIntentParams -> Tracking.Event.LIVE
            is RecordingWatchIntentParams -> Tracking.Event.PVR
            is ReplayWatchIntentParams -> Tracking.Event.REPLAY
            is VodTrailerWatchIntentParams -> Tracking.Event.VOD_MOVIE
            is TimeshiftWatchIntentParams -> Tracking.Event.TIMESHIFT
            is VodMovieWatchIntentParams -> Tracking.Event.VOD_MOVIE
            is VodEpisodeWatchIntentParams -> Tracking.Event.VOD_MOVIE
            is LpvrTimeshiftWatchIntentParam -> Tracking.Event.LPVR_TIMESHIFT
            else -> null
        }

        trackingHelper.track(null, null, Tracking.Action.WATCH, trackingObject, "app_start")
    }

    private fun showValidationError(result: ValidationResult) {
        // Each recognised result makes its own view call. Any other result makes none.
        when (result) {
            is HiQNeededError -> view?.showAlert()
            is WifiNeededError -> view?.dismissAlert()
            is ChannelUnavailableError -> {
                view?.showSnackBar()
            }
            else -> {}
        }
        // Runs after the when, so every validation failure ends with the generic error, including
        // unrecognised results.
        view?.showWatchError(GenericWatchError)
    }

    private fun resetPlaybackPrefs() {
        appPrefs.clearPlaybackSettings()
    }

    /**
     * Both casts are tried independently. A payload of neither type, or one whose movie or episode
     * is null, shows nothing.
     */
    private fun handleVodError(exception: ZapiException) {
        (exception.payload as? VodMovieWatchIntent)?.let {
            it.vodMovie?.let { vodMovie ->
                view?.showProgramDialog(
                    vodMovie.id,
                    vodMovie.title
                )
            }
        }
        (exception.payload as? VodEpisodeWatchIntent)?.let {
            it.vodEpisode?.let { vodEpisodePlayableData ->
                view?.showRecordingDialog(
                    vodEpisodePlayableData.episodeId,
                    vodEpisodePlayableData.title,
                    vodEpisodePlayableData.seriesId
                )
            }
        }
    }

    override fun trackPlayable(playable: Playable) =
        logStreamReceivedEventUseCase.track(playable)

    fun watchLive(
        cid: String,
        source: Tracking.TrackingObject?,
        skipConfirmation: Boolean,
        enforceClearStream: Boolean
    ) {
        // The two flags are set through apply after construction, because the params constructor
        // does not take them.
        startWatch(
            LiveWatchIntentParams(cid, source).apply {
                this.skipConfirmation = skipConfirmation
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchLpvrTimeshift(lpvrTimeshiftWatchIntentParam: LpvrTimeshiftWatchIntentParam) {
        startWatch(lpvrTimeshiftWatchIntentParam)
    }

    fun watchReplay(
        programBaseInfo: ProgramInfo,
        source: Tracking.TrackingObject?,
        startPosition: Long,
        startOver: Boolean,
        skipConfirmation: Boolean,
        enforceClearStream: Boolean,
        replayAdState: PlaybackAction
    ) {
        // Whether playback starts from the beginning comes from replayAdHelper reading the ad
        // state, not straight from the caller; startOver is passed separately.
        startWatch(
            ReplayWatchIntentParams(
                programBaseInfo,
                source,
                startPosition,
                replayAdHelper.shouldWatchFromBeginning(replayAdState),
                startOver
            ).apply {
                this.skipConfirmation = skipConfirmation
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchRecording(
        recordingInfo: RecordingInfo,
        source: Tracking.TrackingObject?,
        startPosition: Long,
        startOver: Boolean,
        enforceClearStream: Boolean
    ) {
        // Only enforceClearStream is set here; skipConfirmation keeps whatever default the params
        // type has.
        startWatch(
            RecordingWatchIntentParams(recordingInfo, source, startPosition, startOver).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchTimeshift(
        cid: String,
        source: Tracking.TrackingObject?,
        startPosition: Long,
        offset: Int,
        startOver: Boolean,
        enforceClearStream: Boolean
    ) {
        startWatch(
            TimeshiftWatchIntentParams(cid, source, startPosition, offset, startOver).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchVodEpisode(
        vodEpisodePlayableData: VodEpisodePlayableData,
        status: VodStatus?,
        source: Tracking.TrackingObject?,
        startPosition: Long,
        properties: StreamProperties?
    ) {
        // The literal false fills a fixed constructor slot. Neither flag is set, so episodes keep
        // the params defaults.
        startWatch(
            VodEpisodeWatchIntentParams(
                vodEpisodePlayableData,
                status,
                source,
                startPosition,
                false,
                properties
            )
        )
    }

    fun watchVodMovie(
        vodMovie: VodMovie,
        status: VodStatus?,
        term: Term?,
        source: Tracking.TrackingObject?,
        startPosition: Long,
        properties: StreamProperties?
    ) {
        startWatch(
            VodMovieWatchIntentParams(
                vodMovie,
                status,
                term,
                source,
                startPosition,
                false,
                properties
            )
        )
    }

    fun watchVodTrailer(
        vodTrailerInfo: VodTrailerInfo,
        source: Tracking.TrackingObject?,
        startPosition: Long,
        enforceClearStream: Boolean
    ) {
        startWatch(
            VodTrailerWatchIntentParams(vodTrailerInfo, source, startPosition).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    /**
     * Skips the factory, validation and tracking flush. Unlike startWatch it runs without an
     * attached view and leaves any pending resume alone.
     */
    override fun loadPlayable(watchIntent: WatchIntent) {
        watchIntentDisposable?.dispose()
        watchIntentDisposable = watchManager
            .watch(watchIntent)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.main())
            .subscribe({ view?.showPlayable(it) }, { handleError(it) })
    }

    override fun startWatch(watchIntentParams: WatchIntentParams) {
        // With no view attached the request is ignored entirely and no subscription is made.
        val view = view ?: return
        view.showPlayerError()
        // Cancels a pending resume so its result cannot overwrite this playback, and cancels any
        // earlier watch.
        resumeDisposable?.dispose()
        watchIntentDisposable?.dispose()
        watchIntentDisposable =
            watchIntentFactory
                .createWatchIntent(watchIntentParams, castWrapper.castState())
                .flatMap {
                    // Both outcomes become one result type. A created intent goes on to the watch
                    // manager wrapped in PlayerWrapper. A validation error becomes
                    // PlayableResultError without any watch call.
                    when (it) {
                        is WatchIntentCreated -> watchManager.watch(it.watchIntent).map { playable -> PlayerWrapper(playable) }
                        is ValidationError -> Single.just(PlayableResultError(it))
                    }
                }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.main())
                .subscribe({
                    when (it) {
                        is PlayerWrapper -> {
                            // Reads this.view again on the main thread, because the view may have
                            // been cleared or replaced since the request started.
                            this.view?.showPlayable(it.playable)
                            // Pending tracking is flushed only after a playable has been handed to
                            // the view.
                            trackingDispatcher.flush()
                        }

                        is PlayableResultError -> {
                            val result = it.result
                            // Only validation errors reach the user here; any other result held by
                            // PlayableResultError is ignored.
                            if (result is ValidationError) {
                                showValidationError(result.validationResult)
                            }
                        }
                    }
                }, { handleError(it) })
    }

    override fun refresh() {
        // Detaches the view; later results and errors are dropped until attachView runs again.
        this.view = null
    }

    override fun onStart() {
        // Runs on Dispatchers.IO instead of the scope's default dispatcher. The job is kept so
        // that onStop can cancel it.
        startJob = scope.launch(Dispatchers.IO) {
            languageNamesUseCase.load()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the resume and the language load are cancelled; a watch request already in flight
        // can still deliver after onStop.
        resumeDisposable?.dispose()
        startJob?.cancel()
    }

    override fun attachView(view: PlayerCallbacks) {
        this.view = view
    }

    fun resumeStream(startPosition: Long = -1, isStreamResume: Boolean = false) {
        // A positive position is passed as a resume hint: startPosition 5000 gives Params(true,
        // 5000), while the default -1, or 0, gives null.
        val resolveParams = if (startPosition > 0) PlayerBehaviorResolver.Params(true, startPosition) else null
        resumeDisposable?.dispose()
        // RxJava's delay runs on its computation scheduler, so the result is moved back to main
        // before the view is touched.
        resumeDisposable = resumeUseCase
            .resolve(resolveParams)
            .delay(RESUME_STREAM_DELAY, TimeUnit.MILLISECONDS)
            .observeOn(AppSchedulers.main())
            .subscribe({ playerBehavior ->
                if (view?.isPlaybackActive() == true) {
                    // If the view is already playing, the resolved behavior is discarded, and
                    // hideLoading is skipped as well.
                    return@subscribe
                }

                when (playerBehavior) {
                    is ResumeFromPlayableBehavior -> {
                        view?.showPlayable(playerBehavior.playable)
                        // For a resumed playable, the channel is restored from its channel id.
                        restoreSelectedChannelUseCase.restore(playerBehavior.playable.channelId)
                        trackStreamResume(playerBehavior)
                    }

                    is ResumeFromWatchIntentBehavior -> {
                        // The channel is restored before startWatch runs. startWatch then disposes
                        // this resume subscription, which has already emitted, so the rest of this
                        // branch still runs.
                        restoreSelectedChannel(playerBehavior.params)
                        startWatch(playerBehavior.params)
                        trackWatchIntentResume(playerBehavior)
                    }

                    is NoPlayableBehavior -> {
                        // isStreamResume is passed through unchanged to tell the view which idle
                        // state to show.
                        view?.setPlaybackState(isStreamResume)
                        trackAppStart()
                    }

                    is DefaultVariant -> {
                        // no-op
                    }
                }
                // Runs for every behavior, once the active-playback early return has not fired.
                view?.hideLoading()
            }, {
                // Resolver errors share the watch error path, and loading is hidden afterwards
                // either way.
                handleError(it)
                view?.hideLoading()
            })
    }

    companion object {
        private const val TAG = "PlayerHostPresenter"
        /**
         * The wait in milliseconds before a resolved behavior is acted on.
         */
        private const val RESUME_STREAM_DELAY = 300L
    }
}
