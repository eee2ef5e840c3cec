/*
 * An abstract Android layout for stream playback that turns player, watch-manager and audio-focus
 * callbacks into presenter calls, control-overlay updates and snackbar messages. Its dependencies
 * are lateinit fields that must be assigned before any callback or derived getter runs, since
 * watchManager and playerControl are read through the presenter on every access. A recall timer
 * drives continuous playback: when a stream is prepared during live play, durationTillShowEnd
 * works out how long the current show has left, and the timer is started with an action that
 * refreshes the presenter's controls. scheduleNextRecall resolves the current show by playable
 * type and hands either the next recallable program or the channel's live stream to the watch
 * listener. Subclasses supply the overlay view, the current channel, the recording presenter and
 * the handling of errors, release and audio-focus loss.
 */
package com.lanvonex.core.views

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ids.ResourceIdsAppStrings
import app.pin.PinInputStateHolder
import app.player.PlayerControls
import app.player.StreamingListener
import app.util.ProgramFilter
import app.util.isInFuture
import rxschedulers.RxSchedulers
import channels.Channel2
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.core.component.recording.RecordingPresenter
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.PlayerHelper
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.network_util.exceptions.ZapiException
import timeshift.TimeshiftPlayable
import org.joda.time.DateTime
import org.joda.time.Duration
import io.reactivex.Single
import replay.PlaybackAction
import io.reactivex.disposables.Disposable
import playables.RecordingPlayer
import playables.DownloadablePlayable
import playables.LivePlayer
import playables.ReplayPlayer
import playables.VodPlayer
import uiutil.MessageDisplayer
import timeshift.PlayerSettings
import shop.OpenShopListener

abstract class AbstractPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    StreamingListener,
    ProgramPlaybackView,
    AudioManager.OnAudioFocusChangeListener,
    WatchManager.PlaybackCallback,
    WatchView {

    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException, and most members below reach them indirectly.
     */
    lateinit var programInfoHelper: ProgramFilter
    lateinit var epgRepository: EpgRepository
    lateinit var playerViewPresenter: WatchPresenter
    lateinit var pinInputStateProvider: PinInputStateHolder
    lateinit var lanvonexPlayerControl: LanvonexPlayerControl

    /** Playback on this device, over [lanvonexPlayerControl]. */
    @JvmField
    protected val localPlayer = app.player.LocalStreamingSession { lanvonexPlayerControl }

    /**
     * One instance is reused for every timer start; as an inner class it reads playerViewPresenter
     * only when the timer fires.
     */
    private val restartAction = PresenterRestartAction()
    /**
     * Cancelled by clearRecallTimer whenever the stream stops, pauses, resumes, restarts or goes
     * idle, and restarted by scheduleRecallTimer.
     */
    protected val continuousRecallTimer: EdgeTimer = EdgeTimer()
    /**
     * Held so that a new scheduleNextRecall disposes the previous lookup, and only the latest
     * result reaches the watch listener.
     */
    private var nextRecallSubscription: Disposable? = null
    /**
     * Replaced on each scheduleRecallTimer, with the earlier duration lookup disposed first.
     */
    private var recallTimerSubscription: Disposable? = null

    var snackBarProvider: MessageDisplayer? = null
        set(value) {
            // Assigning null is ignored and keeps the previous displayer; a non-null value is
            // handed to the subclass first and then stored.
            value?.let {
                setSnackBarProviderInstance(value)
                field = value
            }
        }

    /**
     * Has no backing field: reads and writes go to the presenter, so playerViewPresenter must
     * already be set.
     */
    var playerWatchListener: PlayerLifeCycleWatchListener?
        get() = playerViewPresenter.playerWatchListener
        set(value) {
            playerViewPresenter.playerWatchListener = value
        }

    var openShopListener: OpenShopListener? = null

    abstract val recordingPresenter: RecordingPresenter<*>

    protected abstract fun setSnackBarProviderInstance(messageDisplayer: MessageDisplayer)

    /**
     * The live and timeshift program lookups read this; when it is null they return an error
     * Single without calling the repository.
     */
    protected abstract val currentChannel: Channel2?

    protected val watchManager: WatchManager
        get() = playerViewPresenter.watchManager

    /**
     * Null when no control is attached; the position and duration getters below then fall back to
     * 0 or Duration.ZERO.
     */
    protected val playerControl: PlayerControls?
        get() = playerViewPresenter.playerControl

    /**
     * Registers this view with the presenter; detachView undoes it.
     */
    open fun attachView() = playerViewPresenter.attachView(this)

    open fun detachView() = playerViewPresenter.detachView()

    /**
     * Sets up the view's own listeners once its dependencies are set, and hands the controls the watch
     * manager's timeshift state (the one the controls of a timeshift playable read, which the phone's
     * player view's own [updateTimeshiftState] does not hand on); subclasses add theirs.
     */
    open fun setupListeners() = videoControllerView.setTimeshift(watchManager.playbackState)

    /** The player's playback state (ExoPlayer's STATE_* value) changed. */
    open fun onPlaybackStateChanged(state: Int) = Unit

    /** Closes the player screen; a view that a screen holds asks its host. */
    protected open fun closePlayer() = Unit

    /**
     * Makes the same call as setupListeners and reads playbackState afresh each time.
     */
    open fun updateTimeshiftState() = videoControllerView.setTimeshift(watchManager.playbackState)

    /**
     * Public counterpart of clearRecallTimer, for callers outside this class.
     */
    open fun stopRecallTimer() = continuousRecallTimer.cancel()

    /**
     * Looks up the program now airing on the current channel's cid.
     */
    private fun getLiveProgramInfo(): Single<ProgramInfo> = currentChannel
        ?.let { epgRepository.getCurrentProgram(it.cid) }
        ?: Single.error(Exception("no channel data available"))

    /**
     * This builds a ProgramInfo from catchup recording data. Start and end are 0, so it only
     * carries identity, title and episode title.
     */
    private fun getRecordingAsProgramInfo(): Single<ProgramInfo> = watchManager.currentPlayable
        ?.let { it as? RecordingPlayer }
        ?.recording
        ?.let {
            val programInfo = ProgramInfo(
                id = it.programId,
                title = it.title,
                startInMillis = 0,
                endInMillis = 0L,
                cid = it.cid
            ).apply { episodeTitle = it.episodeTitle }
            Single.just(programInfo)
        } ?: Single.error(Exception("no recording info"))

    /**
     * Asks the repository for the program airing at the computed timeshift time on the current
     * channel.
     */
    private fun getTimeshiftProgramInfo(): Single<ProgramInfo> = currentChannel
        ?.let {
            epgRepository.getProgramAt(it.cid, currentShowTimeInTimeshiftInMillis)
        } ?: Single.error(Exception("no channel data available"))

    protected abstract fun onNoRecallAvailable()

    private fun clearRecallTimer() = continuousRecallTimer.cancel()

    /**
     * All three message helpers do nothing while no snackBarProvider is set.
     */
    protected fun showSnackBar(resId: Int) {
        snackBarProvider?.showMessage(this, resId, -1)
    }

    protected fun showSnackBarWithAction(messageResId: Int, actionResId: Int) {
        snackBarProvider?.showMessage(this, messageResId, actionResId)
    }

    protected fun showSnackBarText(text: String, duration: Int) {
        snackBarProvider?.showTextMessage(this, text, duration)
    }

    /**
     * A prepared stream reschedules the recall timer; the stop, pause and resume callbacks below
     * only clear it.
     */
    override fun onStreamPrepared() = scheduleRecallTimer()

    override fun onStreamStopped() = clearRecallTimer()

    override fun onPlaybackEnded() = playerViewPresenter.onLoadingStarted()

    override fun onPlayerPaused() = clearRecallTimer()

    abstract fun onStreamError()

    /**
     * Clears the timer before refreshing the controls.
     */
    override fun onPlaybackRestart() {
        clearRecallTimer()
        playerViewPresenter.refreshControls()
    }

    override fun onPlayerResumed() = clearRecallTimer()

    /**
     * A null control is ignored, leaving whatever the presenter already holds.
     */
    override fun onStreamTypeChanged(playerControl: PlayerControls?) {
        playerControl?.let(playerViewPresenter::attachPlayerControl)
    }

    abstract fun onPlayerReleased()

    override fun showPlayerErrorMessage() = showSnackBar(ResourceIdsAppStrings.genericError)

    override fun showRecordingErrorMessage() = showSnackBar(ResourceIdsAppStrings.recordingError)

    abstract fun onPlayerStateChanged(playerHelper: PlayerHelper?)

    /**
     * Only replay playback can continue to a next recall; for any other playable
     * onNoRecallAvailable runs at once.
     */
    override fun scheduleNextRecall() {
        if (watchManager.currentPlayable !is ReplayPlayer) {
            onNoRecallAvailable()
            return
        }

        // Remembers the channel of the current show to fall back to live playback if no next recording is found
        var cid: String? = null

        nextRecallSubscription?.dispose()
        // cid is recorded inside flatMap, before the repository lookup, so the lookup's failure
        // can still fall back to the channel; it is written on the io scheduler and read in the
        // callbacks on the main thread.
        nextRecallSubscription = currentShow.flatMap { programInfo ->
            cid = programInfo.cid
            epgRepository.getNextRecallable(programInfo)
        }
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { nextRecallable ->
                    if (nextRecallable.startInMillis.isInFuture()) {
                        // A next program that has not started yet cannot be replayed, so the
                        // channel is played live instead, with zapping enabled.
                        playerWatchListener?.onLiveWatchIntentParams(
                            nextRecallable.cid,
                            Tracking.Screen.CONTINUOUS_RECALL,
                            withChannelZapping = true
                        )
                    } else {
                        // Otherwise the next program is played as a recall with position -1L and
                        // the JUMP_TO_NEXT_RECALL action.
                        playerWatchListener?.onRecallWatchIntent(
                            nextRecallable,
                            Tracking.Screen.CONTINUOUS_RECALL,
                            position = -1L,
                            withChannelZapping = true,
                            PlaybackAction.JUMP_TO_NEXT_RECALL
                        )
                    }
                },
                {
                    // cid is still null only when currentShow itself failed; then no fallback
                    // channel exists and onNoRecallAvailable runs.
                    cid?.let {
                        playerWatchListener?.onLiveWatchIntentParams(
                            it,
                            Tracking.Screen.CONTINUOUS_RECALL,
                            withChannelZapping = true
                        )
                    } ?: onNoRecallAvailable()
                }
            )
    }

    override fun clearPlayback() = playerViewPresenter.stopTimeshift()

    /**
     * Reads watchManager once and gives the overlay the channel first, then the playable.
     */
    override fun updateVideoController() {
        val manager = watchManager
        videoControllerView.setChannelData(manager.currentChannel)
        videoControllerView.setPlayable(manager.currentPlayable)
    }

    /**
     * Hiding stops the watch manager, while showing goes through the presenter to resume VOD
     * playback.
     */
    override fun hidePlayer() = watchManager.stop()

    override fun showPlayer() = playerViewPresenter.resumeVodPlayback()

    override fun hideVideoControls() = videoControllerView.hideControls()

    override fun showVideoControls() = videoControllerView.showControls()

    /**
     * No-op default; subclasses that support scale modes override it.
     */
    override fun setFullScreenScaleMode(mode: ScaleMode) = Unit

    override fun playReplay(
        programBaseInfo: ProgramInfo,
        analyticsPlayerScreen: Tracking.TrackingObject?,
        startPosition: Long,
        startPlayback: Boolean,
        replayAdState: PlaybackAction
    ) {
        // Forwards every argument to the presenter unchanged.
        playerViewPresenter.playReplay(
            programBaseInfo,
            analyticsPlayerScreen,
            startPosition,
            startPlayback,
            replayAdState
        )
    }

    override fun playLive(cid: String) =
        recordingPresenter.trackScreen(Tracking.Screen.PROGRAM_INFO.analyticsName)

    override fun playLiveWithTracking(cid: String, analyticsPlayerScreen: Tracking.TrackingObject?) =
        playerViewPresenter.playLiveWithTracking(cid, analyticsPlayerScreen)

    /**
     * Forwards to the presenter's playTimeshiftAt with the same arguments.
     */
    override fun playTimeshift(
        cid: String,
        analyticsPlayerScreen: Tracking.TrackingObject?,
        startRefMillis: Long,
        offsetSec: Int,
        forceInitPlayback: Boolean
    ) = playerViewPresenter.playTimeshiftAt(
        cid,
        analyticsPlayerScreen,
        startRefMillis,
        offsetSec,
        forceInitPlayback
    )

    override fun showProgramInfo(programBaseInfo: ProgramBaseInfo) =
        recordingPresenter.showRecordingInfo(programBaseInfo)

    abstract fun showZapiError(zapiException: ZapiException)

    /**
     * Ignores the message id and only clears the recall timer, whereas setIdleState hands its id
     * to the watch manager.
     */
    override fun setPlayerIdle(displayMessageResId: Int) = clearRecallTimer()

    override fun showDefaultError() = showSnackBar(ResourceIdsAppStrings.genericError)

    override fun showErrorMessage(message: String) = showSnackBarText(message, -1)

    override fun setIdleState(errorMessageResId: Int) = watchManager.setIdle(errorMessageResId)

    abstract fun handleWatchIntent(watchIntent: WatchIntent)

    /**
     * Resets the pin-required/locked flag to false, then sets the channel that the watch manager
     * resolves for this playable, then the playable itself.
     */
    open fun applyPlayable(playable: AbstractPlaybackSource) {
        val controller = videoControllerView
        controller.setPinRequiredOrLocked(false)
        controller.setChannelData(watchManager.getChannel(playable))
        controller.setPlayable(playable)
    }

    /**
     * Where playback stands, or 0 when no player control is attached.
     */
    val currentPositionInMs: Long
        get() = playerViewPresenter.playerControl?.getBufferedPosition() ?: 0

    /**
     * For a relative playback state the result is the state's start time plus the player's
     * buffered position; otherwise it is the start time alone, and the added position is
     * discarded. With no player control the offset counts as 0. Example: a start of 1,000,000 ms
     * with 30,000 ms played gives 1,030,000 ms when relative, and 1,000,000 ms when not.
     */
    protected val currentShowTimeInTimeshiftInMillis: Long
        get() {
            val playbackState = watchManager.playbackState
            var startRefInMillis = playbackState.startTime

            startRefInMillis +=
                playerViewPresenter.playerControl?.getBufferedPosition() ?: 0

            if (playbackState.isRelative) {
                return startRefInMillis
            }
            return playbackState.startTime
        }

    /**
     * Builds a new Single on each access. Replay content is returned directly, while live,
     * downloadable and VOD content go through the EPG repository; recordings carry zero start and
     * end times, and a null or unknown playable yields an error.
     */
    val currentShow: Single<ProgramInfo>
        get() {
            val playable = watchManager.currentPlayable
            return when {
                playable == null -> Single.error(Exception("no streamContent available!"))
                playable is LivePlayer -> getLiveProgramInfo()
                playable is DownloadablePlayable || playable is VodPlayer -> getTimeshiftProgramInfo()
                playable is ReplayPlayer -> Single.just(playable.replay)
                playable is RecordingPlayer -> getRecordingAsProgramInfo()
                else -> Single.error(Exception("unknown streamContent type!"))
            }
        }

    protected abstract val videoControllerView: PlayerOverlayView<*>

    /**
     * GAIN restores full volume, CAN_DUCK lowers it, LOSS_TRANSIENT mutes it, and a permanent LOSS
     * is left to the subclass to pause; any other value is ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> setStreamVolume(AudioVolume.FULL.volume)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setStreamVolume(AudioVolume.LOW.volume)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> setStreamVolume(AudioVolume.MUTED.volume)
            AudioManager.AUDIOFOCUS_LOSS -> pauseOnAudioFocusLoss()
        }
    }

    fun setStreamVolume(volume: Float) = lanvonexPlayerControl.setVolume(volume)

    override fun applySettings(settings: PlayerSettings) = playerViewPresenter.onSettingsChanged(settings)

    abstract fun pauseOnAudioFocusLoss()

    override fun restartRecallTimer() = scheduleRecallTimer()

    /**
     * Clearing first leaves at most one pending timer. The timer is only started during live
     * playback, and when the duration lookup fails it stays cancelled.
     */
    private fun scheduleRecallTimer() {
        clearRecallTimer()
        if (playerViewPresenter.isPlayingLive) {
            recallTimerSubscription?.dispose()
            recallTimerSubscription = durationTillShowEnd
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { durationTillShowEnd: Duration ->
                        continuousRecallTimer.start(
                            durationTillShowEnd,
                            restartAction
                        )
                    },
                    NoOpErrorHandler::invoke
                )
        }
    }

    /**
     * Supplying an error consumer keeps RxJava from treating a failed duration lookup as an
     * unhandled error; the failure is dropped.
     */
    private object NoOpErrorHandler : Function1<Throwable?, Unit> {
        override fun invoke(throwable: Throwable?) = Unit
    }

    /**
     * The action the recall timer runs; it refreshes the presenter's controls.
     */
    private inner class PresenterRestartAction : () -> Unit {
        override fun invoke() = restart()

        private fun restart() = playerViewPresenter.refreshControls()
    }

    /**
     * Picks how remaining time is measured by playable type: wall clock against the EPG for live
     * and timeshift content, player position against the program length for recordings and
     * replays.
     */
    private val durationTillShowEnd: Single<Duration>
        get() {
            val streamContent = watchManager.currentPlayable ?: return Single.error(
                Exception("no streamContent available")
            )
            return when {
                streamContent is LivePlayer -> getLiveDurationTillEnd(streamContent)
                streamContent is RecordingPlayer -> getRecordingDuration(streamContent)
                streamContent is ReplayPlayer -> getCatchupDuration(streamContent)
                streamContent is DownloadablePlayable || streamContent is VodPlayer -> {
                    // Downloadable and VOD playables are cast to TimeshiftPlayable for their
                    // channelId.
                    getTimeshiftDuration(streamContent as TimeshiftPlayable)
                }
                else -> Single.error<Duration>(Exception("No duration available"))
            }
        }

    /**
     * now is taken when the Single is built, not when the repository answers, and is moved 1000 ms
     * ahead. Example: a now of 1,000,000 ms and a show ending at 2,800,000 ms give
     * Duration(1,001,000, 2,800,000), which is 1,799,000 ms.
     */
    private fun getLiveDurationTillEnd(streamContent: LivePlayer): Single<Duration> {
        val now: DateTime = DateTime.now()
        return epgRepository
            .getCurrentProgram(streamContent.channelId)
            .map { currentShow: ProgramInfo -> Duration(now.plus(1000L).millis, currentShow.endInMillis) }
    }

    /**
     * Both values are measured from the start of the program rather than the wall clock. The
     * pre-padding is removed from the buffered position so that position 0 lines up with the
     * program start. Example: 125,000 ms played with 60,000 ms of padding gives 65,000 ms. A
     * program running from 0 to 3,600,000 ms then gives a Duration from 66,000 to 3,600,000 ms.
     */
    private fun getCatchupDuration(playable: ReplayPlayer): Single<Duration> {
        return playerViewPresenter.playerControl?.let {
            val programInfo = playable.replay
            val now = it.getBufferedPosition() - playable.streamInfo.paddingInfo.pre.millis
            val endInMillis: Long = programInfo.endInMillis - programInfo.startInMillis
            Single.just(Duration(now + 1000, endInMillis))
        } ?: Single.just(Duration.ZERO)
    }

    /**
     * Measured like the catchup duration. Example: 200,000 ms played with 20,000 ms of pre-padding
     * on a 1,800,000 ms recording gives Duration(181,000, 1,800,000), which is 1,619,000 ms.
     */
    private fun getRecordingDuration(playable: RecordingPlayer): Single<Duration> {
        return playerViewPresenter.playerControl?.let {
            val now = it.getBufferedPosition() - playable.streamInfo.paddingInfo.pre.millis
            val recordingInfo = playable.recording
            val endInMillis = recordingInfo.endInMillis - recordingInfo.startInMillis
            Single.just(Duration(now + 1000, endInMillis))
        } ?: Single.just(Duration.ZERO)
    }

    /**
     * The program is found at the timeshift position, but the duration runs from the wall-clock
     * now plus 1000 ms to that program's end.
     */
    private fun getTimeshiftDuration(playable: TimeshiftPlayable): Single<Duration> {
        val now: DateTime = DateTime.now()

        return epgRepository
            .getProgramAt(playable.channelId, currentShowTimeInTimeshiftInMillis)
            .map { currentShow: ProgramInfo -> Duration(now.plus(1000L).millis, currentShow.endInMillis) }
    }
}
