/*
 * Sits between the watch manager, the player controls and an attached view: it forwards player and
 * watch events to the view and turns user or timer decisions into requests on the intent listener.
 * The timeshift edge timer drives a loop in which settings changes arm it and each tick cancels
 * it. A tick then either retries every second while non-downloadable timeshift plays, or
 * relaunches live when timeshift is not playing. View and controls may be null, and forwards are
 * skipped while they are. Stream properties replay the current intent as a recall.
 */
package com.lanvonex.core.views

import channel.ChannelFieldProvider
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.QualityLevel
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntentParams
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.player.StreamPropertiesListener
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import playables.DownloadablePlayable
import playables.LivePlayer
import app.player.PlayerControls
import app.player.PlayerListener
import app.core.ids.AppPrefs
import replay.PlaybackAction
import timeshift.PlayerSettings

/**
 * Also implements () -> Unit so it can hand itself to timeshiftEdgeTimer.startTimer as the tick
 * callback, and invoke then runs onTimerTick.
 */
class WatchPresenter(
    val watchManager: WatchManager,
    private val timeshiftEdgeTimer: EdgeTimer,
    private val appPrefs: AppPrefs,
    private val channelFieldProvider: ChannelFieldProvider
) : WatchManager.WatchListener, StreamPropertiesListener, PlayerListener, () -> Unit {

    /**
     * The setter moves the player callback: the old controls get null before the new ones get this
     * presenter, so only the current controls report back. attachPlayerControl additionally moves
     * the listener registration.
     */
    var playerControl: PlayerControls? = null
        set(value) {
            field?.setPlayerCallback(null)
            field = value
            value?.setPlayerCallback(this)
        }
    private var view: WatchView? = null
    var intentListener: WatchIntentListener? = null
    var playerWatchListener: PlayerLifeCycleWatchListener? = null

    /**
     * Registers with the watch manager and re-binds the callback on any existing controls.
     * detachView undoes each step but keeps playerControl, so a later attachView can rebind it.
     */
    fun attachView(view: WatchView?) {
        this.view = view
        watchManager.addListener(this)
        playerControl?.setPlayerCallback(this)
    }

    fun detachView() {
        view = null
        watchManager.removeListener(this)
        playerControl?.setPlayerCallback(null)
    }

    fun setScaleMode(newMode: ScaleMode) {
        appPrefs.setScaleModeKey(newMode.key)
        view?.setFullScreenScaleMode(newMode)
    }

    /**
     * Matches the key saved by setScaleMode against every ScaleMode value, and falls back to FIT
     * when none matches.
     */
    fun getScaleMode(): ScaleMode =
        ScaleMode.values().find { it.key == appPrefs.getScaleModeKey() } ?: ScaleMode.FIT

    /**
     * Reached from an edge tick when timeshift is not playing. It clears the view, stops the
     * watch, then restarts live with no tracking, using the currentPlayable and stream URL still
     * present after stop(). If either is null, only the reset and stop happen.
     */
    private fun playLiveChannel() {
        view?.resetView()
        watchManager.stop()
        watchManager.currentPlayable?.streamUrl?.let { streamUrl ->
            intentListener?.onLiveWatchIntentParams(streamUrl, null, false)
        }
    }

    override fun onSeek() {
        view?.onSeek()
    }

    override fun onWatchStarted() {
        view?.onStreamStopped()
    }

    override fun onWatchChanged() {
        view?.onStreamEnded()
    }

    fun refreshControls() {
        view?.refreshControls()
    }

    /** A watch error's message, for the view to show. */
    fun showError(message: String) {
        view?.showErrorMessage(message)
    }

    /** An action the user confirmed ran: the controls show what plays now. */
    fun onActionExecuted() = refreshControls()

    // Restarts the current watch intent as a recall with the received stream properties
    override fun onStreamProperties(streamProperties: StreamProperties) {
        // Each branch rebuilds its request from the stored intent params: a missing tracking
        // object becomes WATCH_AFTER_DRM_ERROR and a missing start position becomes 0. Only the
        // movie and episode branches pass on the received properties. Replay restarts with
        // PlaybackAction.DEFAULT, and LPVR timeshift keeps only the channel id. With no current
        // playable, or another params type, nothing happens.
        when (val playable = watchManager.currentPlayable?.intentParams) {
            is LiveWatchIntentParams -> intentListener?.onLiveWatchIntentParams(
                streamUrl = playable.cid,
                trackingObject = playable.trackingObject ?: Tracking.Screen.WATCH_AFTER_DRM_ERROR,
                skipConfirmation = playable.skipConfirmation,
                isRecall = true
            )
            is RecordingWatchIntentParams -> intentListener?.playRecording(
                recordingInfo = RecordingInfo(playable.recordingId),
                trackingObject = playable.trackingObject ?: Tracking.Screen.WATCH_AFTER_DRM_ERROR,
                startPositionAfterPadding = playable.startPosition ?: 0L,
                playWhenReady = playable.playWhenReady,
                isRecall = true
            )
            is ReplayWatchIntentParams -> intentListener?.onRecallWatchIntent(
                programInfo = playable.programInfo,
                trackingObject = playable.trackingObject ?: Tracking.Screen.WATCH_AFTER_DRM_ERROR,
                startPositionAfterPadding = playable.startPositionAfterPadding,
                playWhenReady = playable.playWhenReady,
                replayAdState = PlaybackAction.DEFAULT,
                skipConfirmation = playable.skipConfirmation,
                isRecall = true
            )
            is VodTrailerWatchIntentParams -> intentListener?.playVodTrailer(
                trailerInfo = playable.vodTrailerInfo,
                trackingObject = playable.trackingObject ?: Tracking.Screen.WATCH_AFTER_DRM_ERROR,
                startPositionAfterPadding = playable.startPosition ?: 0L,
                isRecall = true
            )
            is TimeshiftWatchIntentParams -> intentListener?.onTimeshiftWatchIntent(
                cid = playable.cid,
                trackingObject = playable.trackingObject ?: Tracking.Screen.WATCH_AFTER_DRM_ERROR,
                startPositionInMs = playable.startPosition ?: 0L,
                registeredAt = playable.registeredAt,
                playWhenReady = playable.playWhenReady,
                isRecall = true
            )
            is VodMovieWatchIntentParams -> {
                // When a listener is set, a null vodStatus returns from onStreamProperties itself,
                // so no movie request is made. The episode branch below behaves the same way.
                intentListener?.playVodMovie(
                    vodPlayable = playable.vodMovie,
                    status = playable.vodStatus ?: return,
                    svodTerm = playable.originalTerm,
                    trackingObject = playable.trackingObject ?: Tracking.Screen.WATCH_AFTER_DRM_ERROR,
                    startPosition = playable.startPosition ?: 0L,
                    streamProperties = streamProperties
                )
            }
            is VodEpisodeWatchIntentParams -> {
                intentListener?.onVodEpisodeWatchIntent(
                    playableData = playable.vodEpisodePlayableData,
                    status = playable.vodStatus ?: return,
                    trackingObject = playable.trackingObject ?: Tracking.Screen.WATCH_AFTER_DRM_ERROR,
                    startPosition = playable.startPosition ?: 0L,
                    streamProperties = streamProperties
                )
            }
            is LpvrTimeshiftWatchIntentParam -> {
                intentListener?.playLpvrTimeshift(
                    param = LpvrTimeshiftWatchIntentParam(playable.cid)
                )
            }
            else -> {}
        }
    }

    /**
     * Forwards the raw state Int only while a view is attached; with no view it is dropped.
     */
    override fun onPlaybackState(state: Int) {
        with(view) {
            if (this != null) {
                setPlayerIdle(state)
            }
        }
    }

    fun onLoadingStarted() {
        view?.showLoading()
    }

    override fun onPlaybackStarted() {
        view?.onPlaybackStarted()
    }

    override fun onPlayerReady() {
        view?.onPlayerReady()
    }

    override fun onPlaybackEnded() {
        view?.onPlaybackEnded()
    }

    override fun onPause() {
        view?.onPause()
    }

    /**
     * Cancels the edge timer first, so a tick that could restart live or rearm a retry is stopped
     * before the listener clears playback.
     */
    fun stopTimeshift() {
        timeshiftEdgeTimer.cancel()
        intentListener?.clearPlayback()
    }

    fun cancelEdgeTimer() {
        timeshiftEdgeTimer.cancel()
    }

    override fun invoke() {
        onTimerTick()
    }

    /**
     * Arms the edge timer with the settings' delay and this presenter as callback, pauses the
     * controls and may show the SD warning. When the delay ends, onEdgeTimerTick decides what
     * plays next.
     */
    fun onSettingsChanged(settings: PlayerSettings) {
        timeshiftEdgeTimer.startTimer(settings.delayMillis, this)
        playerControl?.pause()
        checkSdQualityWarning()
    }

    fun onTimerTick() {
        onEdgeTimerTick()
    }

    fun playLiveWithTracking(cid: String, trackingObject: Tracking.TrackingObject?) {
        intentListener?.onLiveWatchIntentParams(cid, trackingObject)
    }

    /**
     * Unlike playLiveWithTracking, this tags the request with FALLBACK_AFTER_WATCH_ERROR.
     */
    fun playLive(cid: String) {
        intentListener?.onLiveWatchIntentParams(cid, Tracking.Screen.FALLBACK_AFTER_WATCH_ERROR)
    }

    fun playReplay(
        programBaseInfo: ProgramInfo,
        trackingObject: Tracking.TrackingObject?,
        startPosition: Long,
        playWhenReady: Boolean,
        replayAdState: PlaybackAction
    ) {
        // startPosition is passed on as startPositionAfterPadding, and skipConfirmation and
        // isRecall keep their false defaults.
        intentListener?.onRecallWatchIntent(
            programInfo = programBaseInfo,
            trackingObject = trackingObject,
            startPositionAfterPadding = startPosition,
            playWhenReady = playWhenReady,
            replayAdState = replayAdState
        )
    }

    fun playTimeshiftAt(
        cid: String,
        trackingObject: Tracking.TrackingObject?,
        startPositionInMs: Long,
        registeredAt: Int,
        playWhenReady: Boolean
    ) {
        // isRecall keeps its false default, unlike the recall path in onStreamProperties.
        intentListener?.onTimeshiftWatchIntent(cid, trackingObject, startPositionInMs, registeredAt, playWhenReady)
    }

    /**
     * removeListener must run before the assignment, while the field still holds the old controls.
     * The setter then moves the player callback, so both registrations end up on the new controls.
     */
    fun attachPlayerControl(playerControl: PlayerControls) {
        this.playerControl?.removeListener(this)
        this.playerControl = playerControl
        playerControl.addListener(this)
    }

    /**
     * True only when the current source is a LivePlayer and the controls report that they are
     * playing. Without controls it is false.
     */
    val isPlayingLive: Boolean
        get() {
            val isPlaying = playerControl?.isPlaying() ?: false
            return (watchManager.currentPlayable is LivePlayer) && isPlaying
        }

    /**
     * Stalled means not playing and no timeshift available at the buffered position. Without
     * controls, the check uses position 0 and counts the player as not playing.
     */
    private val isStreamStalled: Boolean
        get() {
            val isPlaying = playerControl?.isPlaying() ?: false
            return !isPlaying && !watchManager.hasTimeshiftAt(playerControl?.getBufferedPosition() ?: 0L)
        }

    /**
     * One retry step: it shows the stalled state if needed, rearms the edge timer for 1,000 ms and
     * resets the watch manager's playback state. Ticks therefore recur about every second while
     * timeshift keeps playing.
     */
    private fun scheduleRetry() {
        if (isStreamStalled) {
            view?.showStalledState()
        }

        timeshiftEdgeTimer.startTimer(1_000, this)
        watchManager.resetPlaybackState()
    }

    private fun checkSdQualityWarning() {
        // Needs a current channel. The warning shows only when quality is SD and the channel field
        // provider asks for it.
        val currentChannel = watchManager.currentChannel ?: return
        val isQualitySd = QualityLevel.SD == watchManager.qualityLevel

        if (isQualitySd && channelFieldProvider.isSdQualityWarningNeeded(currentChannel)) {
            view?.showSdQualityWarning()
        }
    }

    /**
     * Every tick cancels the timer first. Timeshift playing on a non-downloadable source schedules
     * another retry, while on a DownloadablePlayable the timer stays off. When timeshift is not
     * playing, live is restarted.
     */
    private fun onEdgeTimerTick() {
        timeshiftEdgeTimer.cancel()

        if (watchManager.isTimeshiftPlaying()) {
            if (watchManager.currentPlayable !is DownloadablePlayable) {
                scheduleRetry()
            }
        } else {
            playLiveChannel()
        }
    }

    /**
     * Restarts the current movie or episode from the controls' buffered position, falling back to
     * the stored start and then 0 only when no buffered position is available. Tracking is reused
     * without the DRM fallback, a null vodStatus aborts, and other params types do nothing.
     */
    fun resumeVodPlayback() {
        when (val playable = watchManager.currentPlayable?.intentParams) {
            is VodMovieWatchIntentParams -> {
                intentListener?.playVodMovie(
                    vodPlayable = playable.vodMovie,
                    status = playable.vodStatus ?: return,
                    svodTerm = playable.originalTerm,
                    trackingObject = playable.trackingObject,
                    startPosition = playerControl?.getBufferedPosition() ?: playable.startPosition ?: 0L,
                    streamProperties = playable.streamProperties
                )
            }
            is VodEpisodeWatchIntentParams -> {
                // Passes null stream properties, while the movie branch above reuses the stored
                // ones.
                intentListener?.onVodEpisodeWatchIntent(
                    playableData = playable.vodEpisodePlayableData,
                    status = playable.vodStatus ?: return,
                    trackingObject = playable.trackingObject,
                    startPosition = playerControl?.getBufferedPosition() ?: playable.startPosition ?: 0L,
                    streamProperties = null
                )
            }
            else -> {}
        }
    }
}
