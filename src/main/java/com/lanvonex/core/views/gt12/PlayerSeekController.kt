/*
 * Keeps ad-break state in step with playback of an adaptive ReplayPlayer or RecordingPlayer, and
 * routes seeks through ad logic before they reach the player. setPlayable stores the playable and
 * its PlaybackContext, then starts a one-second timer. Each tick marks finished ad breaks,
 * rebuilds the playback context at the position reported by SeekCallbacks, and looks for or drops
 * a pending ad break. seekTo does the same rebuild at the target position and then asks for
 * additional ads. Every tick method returns early without SeekCallbacks, so setSeekCallbacks must
 * be called before ticks do any work.
 */
package com.lanvonex.core.views.gt12

import androidx.annotation.VisibleForTesting
import analytics.AdBreakSkippedEvent
import analytics.AdBreakStartedEvent
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.PlaybackCommandError
import com.lanvonex.core.views.PlaybackContext
import com.lanvonex.core.views.StreamSource
import cast.CastConfig
import recorder.AnalyticsTracker
import playables.RecordingPlayer
import playables.ReplayPlayer

class PlayerSeekController(
    private val updatePlayableGt12StateUseCase: UpdatePlayableGt12StateUseCase,
    private val updateScheduleAndCheckIfAdFinishedUseCase: UpdateScheduleAndCheckIfAdFinishedUseCase,
    private val resetScheduleUseCase: ResetScheduleUseCase,
    private val additionalAdsUseCase: AdditionalAdsUseCase,
    private val findCurrentPlayingAdBreakUseCase: FindCurrentPlayingAdBreakUseCase,
    private val simpleTimer: EdgeTimer,
    private val zTracker: AnalyticsTracker,
    private val gt12ErrorHandler: SeekValidator,
    private val checkGt12FastForwardUseCase: CheckGt12FastForwardUseCase,
    private val resetAdditionalAdsPlayedUseCase: ResetAdditionalAdsPlayedUseCase,
    private val additionalAdEligibleProvider: AdditionalAdEligibleProvider,
    private val gt12Content: CastConfig,
) {

    /**
     * Ad breaks already reported as started, keyed by StreamAdBreaksInfo equality; resetState
     * clears the map, so a new playable logs its breaks again.
     */
    private val loggedAdBreaks = mutableMapOf<StreamAdBreaksInfo, Boolean>()
    private var playbackContext: PlaybackContext? = null
    private var listener: PlayerEventListener? = null
    private var seekCallbacks: SeekCallbacks? = null

    /**
     * Ad break that covers the last evaluated position, set by updateAdState; null between breaks.
     */
    private var currentAdBreak: StreamAdBreaksInfo? = null

    /**
     * Break chosen by AdditionalAdEligibleProvider for additional ads. Only findAdBreak sets it;
     * it is cleared after an additional ad plays, when the provider says so, or on resetState.
     */
    private var pendingAdBreak: StreamAdBreaksInfo? = null

    /**
     * True inside an ad break unless an additional-ad break is pending, in which case it holds
     * only for a live, non-castable playable. Example: currentAdBreak set and pendingAdBreak null
     * gives true; both set on a castable ReplayPlayer gives false. It reaches the seek validator
     * as isPlayedGt12Ad.
     */
    val hasPendingAd: Boolean
        get() = currentAdBreak != null && (pendingAdBreak == null || playable?.let { isLiveNotCastable(it) } == true)

    private var playable: AbstractPlaybackSource? = null

    private fun hasStreamUrl(): Boolean {
        return playbackContext?.streamUrl?.isNotBlank() == true
    }

    /**
     * Ad logic runs only for ReplayPlayer or RecordingPlayer content that CastConfig reports as
     * gt12 content, and every timer tick checks this.
     */
    private fun isEligibleForAd(playable: AbstractPlaybackSource?) =
        playable != null && isAdCapable(playable) && gt12Content.isGt12Content(playable)

    private fun isAdCapable(playable: AbstractPlaybackSource) =
        playable is ReplayPlayer || playable is RecordingPlayer

    /**
     * Only ReplayPlayer and RecordingPlayer can be live here; any other playable is never treated
     * as live-not-castable.
     */
    private fun isLiveNotCastable(playable: AbstractPlaybackSource) =
        if (playable is ReplayPlayer) {
            playable.isLive && !playable.isCastable
        } else {
            playable is RecordingPlayer && playable.isLive && !playable.isCastable
        }

    /**
     * Reports only a rejection to the listener and does not stop the seek, because updateAdState
     * still calls onSeek after this returns.
     */
    private fun validateSeek(
        playable: AbstractPlaybackSource,
        isNotification: Boolean,
        isPlaying: Boolean,
        isPlayedGt12Ad: Boolean,
    ) {
        val result = gt12ErrorHandler.validate(
            SeekValidator.SeekRequest(playable, isNotification, isPlaying, isPlayedGt12Ad)
        )

        if (result is SeekValidator.SeekResult.SeekRejection) {
            listener?.onSeekError(result.error)
        }
    }

    interface PlayerEventListener {
        fun onPauseAd(streamSource: StreamSource)
        fun onPlayableUpdated(playable: AbstractPlaybackSource)
        fun onSeek(position: Long)
        fun onPlayAdditionalAd(firstAdUrl: String, maxDuration: Long)
        fun onSeekError(error: PlaybackCommandError)
    }

    interface SeekCallbacks {
        fun isPlaybackActive(playable: AbstractPlaybackSource): Boolean
        fun currentPosition(): Long
    }

    /**
     * Recomputes the current ad break and the fast-forward decision at position, logs an ad start
     * once, and hands the listener a playable with a rebuilt PlaybackContext. The controller's own
     * playable and playbackContext fields are not reassigned here. Only seekTo passes
     * updatePendingAdBreak as true, which adds seek validation and onSeek.
     */
    private fun updateAdState(
        playable: AbstractPlaybackSource,
        position: Long,
        updatePendingAdBreak: Boolean,
        isNotification: Boolean,
        isPlaying: Boolean,
    ) {
        if (!playable.isAdaptive) {
            return
        }

        currentAdBreak = findCurrentPlayingAdBreakUseCase.findCurrentAdBreak(
            position,
            playable.streamInfo.scheduleList ?: listOf(),
        )
        // The fast-forward check can return a position other than the requested one, and onSeek
        // receives that returned position.
        val adInfo = checkGt12FastForwardUseCase.execute(
            CheckGt12FastForwardUseCase.Params(
                position,
                playable.streamInfo.scheduleList ?: listOf(),
                playbackContext,
                isLiveNotCastable(playable)
            )
        )
        trackAdBreakOnce(playable.recordingId)

        // An ad break counts as playing only while the context says playback is running. Missing
        // context values fall back to not playing, an empty pause ad and skippable.
        val updateResult = updatePlayableGt12StateUseCase.execute(
            UpdatePlayableGt12StateUseCase.UpdateParams(
                playable = playable,
                isFastForwardEnabled = adInfo.isFastForwardEnabled,
                isPlaying = playbackContext?.isPlaying ?: false,
                isAdBreakPlaying = currentAdBreak != null && playbackContext?.isPlaying == true,
                streamUrl = playbackContext?.streamUrl,
                pauseAd = playbackContext?.pauseAd ?: StreamSource(0, ""),
                isSkippable = playbackContext?.isSkippable ?: true,
            )
        )

        listener?.onPlayableUpdated(updateResult.playable)

        if (updatePendingAdBreak) {
            validateSeek(updateResult.playable, isNotification, isPlaying, hasPendingAd)
            listener?.onSeek(adInfo.position)
        }
    }

    /**
     * Ticks keep firing after this, but each tick method returns early without SeekCallbacks.
     */
    fun detachListeners() {
        listener = null
        seekCallbacks = null
    }

    @VisibleForTesting
    fun findAdBreak(playable: AbstractPlaybackSource, position: Long) {
        // A null result leaves any earlier pending ad break in place.
        additionalAdEligibleProvider
            .findEligibleAdBreak(playable.streamInfo.scheduleList ?: listOf(), position)
            ?.let { info ->
                pendingAdBreak = info
            }
    }

    @VisibleForTesting
    fun checkPendingAdBreak(position: Long) {
        if (additionalAdEligibleProvider.shouldClearPendingAdBreak(pendingAdBreak, position)) {
            clearPendingAdBreak()
        }
    }

    fun currentPlayable(): AbstractPlaybackSource? {
        return playable
    }

    @VisibleForTesting
    fun showAdditionalAdsIfNeeded(isNotification: Boolean, position: Long) {
        // Seeks from a notification, and contexts without a stream URL, never trigger additional
        // ads.
        if (!isNotification && hasStreamUrl()) {
            val result = additionalAdsUseCase.execute(
                AdditionalAdsUseCase.Request(
                    newPosition = position,
                    currentAdBreak = currentAdBreak,
                    pendingAdBreak = pendingAdBreak,
                    streamUrl = playbackContext?.streamUrl,
                    streamSource = playbackContext?.streamSource,
                    playable = playable
                )
            )
            if (result is AdditionalAdsUseCase.Result.Play) {
                listener?.onPlayAdditionalAd(
                    firstAdUrl = result.firstAdUrl,
                    maxDuration = result.maxDuration
                )
                // Clearing the pending break keeps the same break from being offered again on the
                // next seek or tick.
                clearPendingAdBreak()
            }
        }
    }

    /**
     * Sends AdBreakStartedEvent at most once per ad break between resets, and only while the
     * context says playback is running, so a break reached while paused is logged once playback
     * resumes.
     */
    fun trackAdBreakOnce(recordingId: String?) {
        currentAdBreak?.also { adBreak ->
            if (playbackContext?.isPlaying == true && loggedAdBreaks[adBreak] != true) {
                zTracker.track(AdBreakStartedEvent(recordingId))
                loggedAdBreaks[adBreak] = true
            }
        }
    }

    /**
     * For an adaptive playable, it shows the pause ad when its URL is non-empty, resets the
     * schedule for the target, and rebuilds ad state with seek validation. Additional ads are
     * checked last, so AdditionalAdsUseCase sees the currentAdBreak found at the new position. A
     * non-adaptive playable goes straight to onSeek.
     */
    fun seekTo(position: Long, isNotification: Boolean, isPlaying: Boolean) {
        val playable = this.playable ?: return

        if (playable.isAdaptive) {
            playbackContext?.pauseAd?.let { pauseAd -> if (pauseAd.url.isNotEmpty()) listener?.onPauseAd(pauseAd) }

            resetScheduleUseCase.execute(ResetScheduleUseCase.Params(position, playable, playbackContext))

            updateAdState(playable, position, true, isNotification, isPlaying)

            showAdditionalAdsIfNeeded(isNotification, position)
        } else {
            listener?.onSeek(position)
        }
    }

    @VisibleForTesting
    internal fun skipToAdBreakEnd() {
        val playable = this.playable ?: return
        val adBreak = currentAdBreak ?: return

        if (!playable.isAdaptive) {
            return
        }

        adBreak.let { adBreakInfo ->
            val adPosition = adBreakInfo.promoEnd?.takeIf { it != 0L } ?: adBreakInfo.adBreakEnd
            adPosition?.let {
                seekTo(
                    position = it,
                    isNotification = false,
                    isPlaying = false
                )
            }
            // The skip event is tracked even when neither end is known and no seek took place.
            zTracker.track(AdBreakSkippedEvent(this.playable?.recordingId))
        }
    }

    @VisibleForTesting
    internal fun resetAdditionalAdsPlayed() {
        playable?.also {
            resetAdditionalAdsPlayedUseCase.execute(it)
        }
    }

    @VisibleForTesting
    internal fun clearPendingAdBreak() {
        pendingAdBreak = null
    }

    fun setSeekCallbacks(callbacks: SeekCallbacks?) {
        this.seekCallbacks = callbacks
    }

    /**
     * Setting the same playable again does nothing. A null or non-adaptive playable clears the
     * controller and stops the timer, so no ticks run until an adaptive one is set.
     */
    fun setPlayable(playable: AbstractPlaybackSource?) {
        if (playable != this.playable) {
            if (playable != null && playable.isAdaptive) {
                this.playable = playable
                if (playable is ReplayPlayer) {
                    // Only ReplayPlayer and RecordingPlayer supply a context; any other adaptive
                    // playable keeps the previous context.
                    playbackContext = playable.playbackContext
                }
                if (playable is RecordingPlayer) {
                    playbackContext = playable.playbackContext
                }
                resetState()
            } else {
                this.playable = null
                this.playbackContext = null
                releaseTimer()
            }
        }
    }

    fun setListener(listener: PlayerEventListener?) {
        this.listener = listener
    }

    /**
     * Order within a tick matters: finished breaks are marked played first, then state is rebuilt
     * at the current position, and only then is the pending break sought or checked.
     */
    fun resetState() {
        loggedAdBreaks.clear()
        pendingAdBreak = null
        simpleTimer.stop()
        resetAdditionalAdsPlayed()
        // Re-evaluates the ad state once per second
        simpleTimer.start(0, 1000) {
            if (isEligibleForAd(playable)) {
                updateFinishedAdBreak()
                updateAdStateFromSeekCallbacks()
                checkForAdBreakSeek()
            }
        }
    }

    fun releaseTimer() {
        simpleTimer.stop()
    }

    @VisibleForTesting
    internal fun checkForAdBreakSeek() {
        val playable = playable ?: return
        val callbacks = seekCallbacks ?: return

        // Pending ad breaks are not tracked for live, non-castable playables or when there is no
        // stream URL.
        if (!isEligibleForAd(playable) || !hasStreamUrl() || isLiveNotCastable(playable)) {
            return
        }

        // Lookups run only while the callbacks report active playback, and a break once found is
        // kept until the provider says to clear it.
        if (callbacks.isPlaybackActive(playable)) {
            if (pendingAdBreak == null) {
                findAdBreak(playable, callbacks.currentPosition())
            } else {
                checkPendingAdBreak(callbacks.currentPosition())
            }
        }
    }

    @VisibleForTesting
    internal fun updateAdStateFromSeekCallbacks() {
        val playable = playable ?: return
        val callbacks = seekCallbacks ?: return

        // Passes updatePendingAdBreak as false, so ticks never validate a seek or call onSeek.
        updateAdState(
            playable = playable,
            position = callbacks.currentPosition(),
            updatePendingAdBreak = false,
            isNotification = false,
            isPlaying = false,
        )
    }

    @VisibleForTesting
    internal fun updateFinishedAdBreak() {
        val playable = playable ?: return
        val callbacks = seekCallbacks ?: return
        if (!isEligibleForAd(playable)) {
            return
        }

        // True only when at least one ad break has newly passed its end; by then the playable's
        // schedule has already been rewritten.
        if (updateScheduleAndCheckIfAdFinishedUseCase.execute(
                UpdateScheduleAndCheckIfAdFinishedUseCase.Params(
                    callbacks.currentPosition(),
                    playable
                )
            )
        ) {
            // After a break finishes, fast forward is set to Enabled and the other values come
            // from the stored context; here a missing isSkippable falls back to false, while
            // updateAdState uses true.
            val updateResult = updatePlayableGt12StateUseCase.execute(
                UpdatePlayableGt12StateUseCase.UpdateParams(
                    playable = playable,
                    isFastForwardEnabled = FastForwardState.Enabled,
                    isPlaying = playbackContext?.isPlaying ?: false,
                    isAdBreakPlaying = playbackContext?.isAdBreakPlaying ?: false,
                    streamUrl = playbackContext?.streamUrl,
                    pauseAd = playbackContext?.pauseAd ?: StreamSource(0, ""),
                    isSkippable = playbackContext?.isSkippable ?: false,
                )
            )
            listener?.onPlayableUpdated(updateResult.playable)
        }
    }
}
