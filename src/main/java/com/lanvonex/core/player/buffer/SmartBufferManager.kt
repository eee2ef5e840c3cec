/*
 * Listens to one attached player and tunes the live buffer size, in 1.6 s segments, from how past
 * live sessions went. attach starts a fresh PlaybackData. Player events then record the first live
 * playing position and count the buffering that happens after the first READY. detach records the
 * end position and scores the session. A session long enough to count doubles the segment estimate
 * if it rebuffered and halves it otherwise, clamped to 3–30. It then feeds that value into a
 * session average and a persisted average. getLiveBufferMs blends the three values.
 */
package com.lanvonex.core.player.buffer

import androidx.annotation.VisibleForTesting

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.lanvonex.core.model.DeviceIdentifier

import app.common.Logger
import app.core.ids.AppPrefs

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

class SmartBufferManager(
    private val appPrefs: AppPrefs,
    private val deviceIdentifier: DeviceIdentifier
) : AnalyticsListener {

    private val tag = SmartBufferManager::class.java.simpleName
    /**
     * Reused as the out-parameter of Timeline.getPeriod, which fills it in.
     */
    private var period = Timeline.Period()
    private var playerRef: WeakReference<ExoPlayer>? = null
    /**
     * Stays false until the first READY, so buffering during the initial load is not counted.
     */
    private var playerReady = false
    /**
     * Null while no player is attached; events then change nothing.
     */
    private var playbackData: PlaybackData? = null

    /**
     * Read from prefs on first use, defaulting to count 1 and average 3, and written back after
     * each accepted session.
     */
    val lazyAverage by lazy {
        appPrefs.runningAverage ?: RunningAverage(1, 3)
    }
    private var segmentAverage = RunningAverage(average = 3)
    /**
     * Only its average field is overwritten, and add is never called, so it holds the last clamped
     * value rather than a mean.
     */
    private var bufferAverage = RunningAverage(average = 3)

    fun getBufferMs(bufferedContentType: BufferedContentType) = when (bufferedContentType) {
        BufferedContentType.LIVE -> getLiveBufferMs()
        BufferedContentType.LOCAL -> getLocalBufferMs()
        BufferedContentType.OTHER -> getOtherBufferMs()
    }

    fun attach(player: ExoPlayer) {
        // Ends and scores any earlier session before the new player replaces it.
        detach()
        playerRef = WeakReference(player)
        playerRef?.get()?.addAnalyticsListener(this)
        playbackData = PlaybackData()
    }

    fun detach() {
        // The end position is read before the player is released, because getCurrentPosition needs
        // the player.
        playbackData = playbackData?.copy(endPosition = getCurrentPosition())
        playerRef?.get()?.removeAnalyticsListener(this)
        playerRef?.clear()
        playerRef = null
        processSessionData()
        playerReady = false
        playbackData = null
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        super.onIsPlayingChanged(eventTime, isPlaying)
        val player = playerRef?.get() ?: return

        playbackData?.let { playbackData ->
            if (isPlaying && player.isCurrentMediaItemLive && playbackData.startupPosition == null) {
                this.playbackData = playbackData.copy(startupPosition = getCurrentPosition())
            }
        }
    }

    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        super.onPlayerStateChanged(eventTime, playWhenReady, playbackState)
        when (playbackState) {
            Player.STATE_IDLE -> Logger.d(tag, "Player idle")
            Player.STATE_BUFFERING -> onPlayerBuffering()
            Player.STATE_READY -> {
                playerReady = true
                Logger.d(tag, "Player ready")
            }
        }
    }

    @VisibleForTesting
    fun getLiveBufferMs(): Int {
        // Big screens weight all three values equally; other devices favour the latest value.
        val segment = if (isBigscreenDevice()) {
            weightedSegmentCount(0.33, 0.33, 0.33)
        } else {
            weightedSegmentCount(0.5, 0.33, 0.17)
        }
        // With averages 6, 4 and 3 on a phone: 3 + 1.32 + 0.51 = 4.83, truncated to 4, so 6_400
        // ms.
        val buffer = segment * 1_600
        Logger.info(tag, "Buffer: $segment segment, $buffer ms")
        return buffer
    }

    private fun getLocalBufferMs() = 1_600

    private fun getOtherBufferMs() = 48_000

    /**
     * Gives the position relative to the current period by subtracting the period's offset in its
     * window. It returns null for non-live items, so their sessions never get both positions and
     * are discarded.
     */
    private fun getCurrentPosition(): Long? =
        playerRef?.get()?.let { player ->
            if (player.isCurrentMediaItemLive) {
                player.currentPosition.let {
                    val timeline = player.currentTimeline
                    if (!timeline.isEmpty)
                        it - timeline.getPeriod(player.currentPeriodIndex, period).positionInWindowMs
                    else it
                }
            } else null
        }

    private fun isBigscreenDevice() = deviceIdentifier.type == DeviceIdentifier.Type.ANDROID_BIGSCREEN

    private fun onPlayerBuffering() {
        Logger.d(tag, "Player buffering")
        playbackData ?: return
        // Buffering before the first READY is treated as startup, not a rebuffer.
        if (!playerReady) return
        playbackData?.let {
            playbackData = it.copy(bufferingEvents = it.bufferingEvents + 1)
        }
    }

    private fun processSessionData() {
        val data = playbackData ?: return
        val endPosition = data.endPosition
        val startupPosition = data.startupPosition

        if (startupPosition == null || endPosition == null) {
            Logger.d(tag, "discarding data because startup/end not present")
            return
        }

        // For example, a start of 5_000 and an end of 14_000 span 9_000 ms, so the session is
        // dropped.
        if (endPosition - startupPosition < 10_000) {
            Logger.d(tag, "discarting data because session is too small")
            return
        }

        // Double the segment count after buffering, halve it otherwise
        val newBufferValue = (
            if (data.bufferingEvents > 0) bufferAverage.average.toDouble() * 2.toDouble()
            else bufferAverage.average.toDouble() / 2.toDouble()
            ).roundToInt()

        // With an estimate of 3 and no buffering, 1.5 rounds to 2 and is lifted back to 3; with
        // buffering, 20 doubles to 40 and is capped at 30.
        val clampedBuffer = newBufferValue.coerceIn(3, 30)

        bufferAverage.average = clampedBuffer
        segmentAverage.add(clampedBuffer)
        lazyAverage.add(clampedBuffer)

        appPrefs.runningAverage = lazyAverage
    }

    /**
     * The weighted sum is truncated before clamping, so three averages of 3 with weights summing
     * to 0.99 give 2.97, then 2, which the clamp lifts to 3.
     */
    private fun weightedSegmentCount(currentEpgWeight: Double, avgSessionWeight: Double, historicWeight: Double) =
        (
            currentEpgWeight * bufferAverage.average +
                avgSessionWeight * segmentAverage.average +
                historicWeight * lazyAverage.average
            ).toInt()
            .coerceIn(3, 30)
}
