/*
 * Collects playback telemetry from an ExoPlayer and app-level watch, ad and UI calls into
 * SessionInfoChecker sessions, then hands batches of events to WorkManager for upload. onWatchSent
 * builds a preview session with app, device, stream and codec/DRM details, and onWatchReceived
 * records the server reply. setPlayer promotes that preview session to the active one only if it
 * has events and telemetry is enabled, then registers as an AnalyticsListener and starts a
 * 20-second status timer. Player callbacks append events carrying a buildStatus snapshot. A
 * session is flushed when it reaches the event threshold, on pause, on release, or when a new
 * watch replaces an unpromoted preview session.
 */
package com.lanvonex.core.player.telemetry

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaCodecList
import android.media.MediaDrm
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.SurfaceView
import android.view.WindowManager

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.lanvonex.android.coremodule.util.AndroidOsProvider
import com.lanvonex.core.model.DeviceIdentifier
import com.google.gson.Gson
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.provider.ExoPlayerVersionProvider
import app.common.Dispatchers
import app.common.Logger
import app.core.ids.ExtendedAppConfig
import app.network.NetworkStatus
import rxextensions.subscribeOnNext
import sessionmanager.ZSessionManager
import time.Clock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Interval for status snapshots: 20000 ms is 20 s, used both for the first delay after
 * startStatusTimer and for every repost.
 */
private const val TELEMETRY_STATUS_FREQUENCY_MILLIS = 20000L
/**
 * When a session's eventCount reaches 10, onTelemetryDataUpdated sends at once instead of waiting
 * for pause or release.
 */
private const val EVENTS_FORCE_SYNC_THRESHOLD_COUNT = 10

/**
 * Labels returned by getNetworkType and compared against networkType to detect a change.
 */
private const val NETWORK_NONE = "NONE"
private const val NETWORK_ETHERNET = "ETHERNET"
private const val NETWORK_WIFI = "WIFI"
private const val NETWORK_CELLULAR = "CELLULAR"

/**
 * A playing ad also counts as PLAYING in buildStatus.
 */
private const val STATE_PLAYING = "PLAYING"
private const val STATE_PAUSED = "PAUSED"
private const val AD_TYPE = "ADS"
private const val VIDEO_TYPE = "CONTENT"

/**
 * Turns ExoPlayer analytics callbacks and direct ad and UI calls into session events, and acts as
 * the session's listener so it can force a sync once enough events pile up.
 */
class TelemetryReporter constructor(
    private val context: Context,
    private val exoPlayerVersionProvider: ExoPlayerVersionProvider,
    private val androidOsProvider: AndroidOsProvider,
    private val deviceIdentifier: DeviceIdentifier,
    private val variant: ExtendedAppConfig,
    private val timeProvider: Clock,
    private val workManager: WorkManager,
    private val evsaNoManager: ZSessionManager,
    private val connectivityProvider: NetworkStatus
) : AnalyticsListener, SessionInfoChecker.Listener {

    private val tag = TelemetryReporter::class.java.simpleName

    private val scope = CoroutineScope(Dispatchers.main)

    /**
     * session receives player events once promoted; previewSession is built between onWatchSent
     * and setPlayer and is discarded or promoted there.
     */
    private var session: SessionInfoChecker? = null
    private var previewSession: SessionInfoChecker? = null
    /**
     * A Handler built without a looper binds to the looper of the thread constructing the
     * reporter, so statusRunnable runs on that thread.
     */
    private val handler = Handler()
    /**
     * Weak references keep the reporter from holding the player and surface alive; once the player
     * is collected, buildStatus returns null and events carry no status.
     */
    private var playerRef: WeakReference<ExoPlayer>? = null
    private var surfaceRef: WeakReference<SurfaceView>? = null

    /**
     * Prevents statusRunnable from being posted twice; stopStatusTimer clears it.
     */
    private var statusScheduled = false

    /**
     * Copied from setPlayer's eventType into every BufferConfig snapshot.
     */
    private var playerType = 0
    /**
     * Last seen network label; null when connected but not on ethernet, wifi or cellular.
     */
    private var networkType: String?
    private var period = Timeline.Period()

    /**
     * MIME types of every codec on API 29+, plus DRM and HDCP strings added later; each new
     * session gets a copy of whatever is here at that moment.
     */
    private val codecTypes = mutableSetOf<String>()

    /**
     * Self-rescheduling chain: it records a snapshot, then reposts itself while statusScheduled is
     * true. stopStatusTimer removes pending posts and clears the flag, which ends the chain.
     */
    private var statusRunnable = object : Runnable {
        override fun run() {
            addStatusEvent()

            if (isStatusScheduled()) {
                // re-schedule statusRunnable to dealy 20 seconds to be executed after 20 seconds
                handler.postDelayed(this, TELEMETRY_STATUS_FREQUENCY_MILLIS)
                Logger.d(tag, "Scheduled next status call")
            }
        }
    }

    /**
     * The timestamp is taken before the snapshot is built. Nothing is recorded if the player is
     * gone or no session is active.
     */
    fun addStatusEvent() {
        Logger.d(tag, "Add status event")
        val telemetryTime = timeProvider.currentTimeMillis()
        buildStatus()?.let {
            session?.addStatusEvent(it, telemetryTime)
        }
    }

    init {
        // Codec types are read only on Q and above, so on older devices codecTypes holds just the
        // DRM entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaCodecList(MediaCodecList.ALL_CODECS)
                .codecInfos
                .forEach { info ->
                    codecTypes.addAll(info.supportedTypes)
                }
        }

        // The starting label is stored before subscribing, so an emission only produces an event
        // if the type really differs.
        networkType = getNetworkType()
        // Every connectivity emission re-reads the network type; handleNetworkChange filters out
        // emissions that leave it unchanged.
        connectivityProvider.observeConnectivity().subscribeOnNext {
            handleNetworkChange()
        }

        // DRM probing runs in the coroutine scope, so a session started before it completes copies
        // codecTypes without the DRM entries.
        scope.launch {
            codecTypes.addAll(getDrmInfo())
        }
    }

    private fun getNetworkType(): String? {
        // Order decides the label: ethernet wins over wifi, and wifi wins over cellular, when more
        // than one check is true.
        return when {
            !connectivityProvider.isConnected() -> NETWORK_NONE
            connectivityProvider.isEthernet() -> NETWORK_ETHERNET
            connectivityProvider.isWifi() -> NETWORK_WIFI
            connectivityProvider.isCellular() -> NETWORK_CELLULAR
            else -> null
        }
    }

    /**
     * On R and above this uses the current window bounds. Earlier versions use the real metrics of
     * the first display, which include system decorations. Returns null when there is no display
     * service or no display.
     */
    private fun getScreenSize(): ScreenSize? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = context.getSystemService(WindowManager::class.java).currentWindowMetrics
            val bounds = windowMetrics.bounds
            return ScreenSize(bounds.width(), bounds.height())
        }

        val displays = (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)?.displays
        return displays?.firstOrNull()?.let {
            val displayMetrics = DisplayMetrics()
            it.getRealMetrics(displayMetrics)
            ScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }

    /**
     * timeValue for content is the position inside the current period. For example, if the period
     * starts 30000 ms into the window and currentPosition is 45000, timeValue is 15000. During an
     * ad, the ad position is kept as is.
     */
    private fun buildStatus(): StatusData? {
        val player = playerRef?.get() ?: return null
        // -1 marks an unknown bitrate when no video format is selected.
        val bitrate = player.videoFormat?.bitrate ?: -1
        val currentState = if (player.isPlaying || player.isPlayingAd) STATE_PLAYING else STATE_PAUSED
        val adType = if (player.isPlayingAd) AD_TYPE else VIDEO_TYPE

        var timeValue = player.currentPosition
        if (!player.isPlayingAd) {
            val timeline = player.currentTimeline
            if (!timeline.isEmpty) {
                timeValue -= timeline.getPeriod(player.currentPeriodIndex, period).positionInWindowMs
            }
        }

        // The buffered position is clamped to Int.MAX_VALUE, about 24.8 days in ms, before being
        // narrowed to Int.
        val playerBufferedPosition = player.bufferedPosition
        val currentStatus = PlaybackInfo(
            currentState,
            adType,
            if (playerBufferedPosition > Int.MAX_VALUE) Int.MAX_VALUE else playerBufferedPosition.toInt(),
            bitrate,
            timeValue
        )
        // Uses the surface's laid-out size, which is 0x0 before layout; null without a surface.
        val videoSize: ScreenSize? = surfaceRef?.get()?.let { view ->
            ScreenSize(view.width, view.height)
        }

        // The first BufferConfig argument is always false here.
        return StatusData(
            currentStatus,
            videoSize,
            getScreenSize(),
            BufferConfig(false, playerType)
        )
    }

    /**
     * Builds one "drm/description;security level;version" entry per supported scheme, plus one
     * "hdcp/current;max" entry from Widevine. Each scheme has its own try block, so a failure on
     * one does not skip the other, and the HDCP probe is separate again.
     */
    private fun getDrmInfo(): Set<String> {
        val drmInfo = mutableSetOf<String>()
        val drmSchemes = mapOf(
            C.WIDEVINE_UUID to "Widevine",
            C.PLAYREADY_UUID to "Playready"
        )

        drmSchemes.forEach { (drmScheme, defaultDescription) ->
            try {
                if (MediaDrm.isCryptoSchemeSupported(drmScheme)) {
                    val mediaDrm = MediaDrm(drmScheme)
                    // A null or empty description falls back to the fixed scheme name.
                    val description = mediaDrm.getDescription()?.takeIf { it.isNotEmpty() } ?: defaultDescription
                    drmInfo.add("drm/$description;${mediaDrm.getSecurityLevel()};${mediaDrm.getVersion()}")
                }
            } catch (e: Exception) {
                Logger.d(tag, "Error getting DRM info for $defaultDescription")
            }
        }
        try {
            val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            val maxHdcpLevel = mediaDrm.readMaxHdcpLevel().levelName
            drmInfo.add("hdcp/" + mediaDrm.getHdcpLevel().levelName + ";" + maxHdcpLevel)
        } catch (e: Exception) {
            Logger.d(tag, "Error getting HDCP information")
        }
        return drmInfo
    }

    /**
     * Records an event only when the label actually changes. The status snapshot is null when no
     * player is attached.
     */
    private fun handleNetworkChange() {
        getNetworkType().run {
            if (this != networkType) {
                networkType = this
                Logger.d(tag, "Network changed to: $networkType")
                session?.addNetworkChangedEvent(networkType, buildStatus())
            }
        }
    }

    /**
     * If the previous preview session still has events, setPlayer never promoted it. It is sent
     * first, subject to sendTelemetryData's checks. A fresh preview session is always created, but
     * its session info is filled in only when a clientId exists.
     */
    private fun startNewSession(streamInfo: PlaybackStreamInfo, timestamp: Long) {
        Logger.d(tag, "New Session ${streamInfo.assetType}")
        // if preview session has events it means we did miss some make sure to send the previous one
        if (previewSession?.hasEvents() == true) {
            Logger.d(tag, "Preview data has events... sending them before starting a new session")
            sendTelemetryData(previewSession!!)
        }
        previewSession = SessionInfoChecker(timestamp)

        val clientId = evsaNoManager.getSessionInfo()?.clientId
        // Brand and model are joined with a space, so brand "BrandA" and model "X1" give "BrandA
        // X1"; a null or empty brand leaves just the model.
        val deviceBrand = if (deviceIdentifier.deviceBrand.isNullOrEmpty()) "" else deviceIdentifier.deviceBrand + " "
        val deviceModel = "$deviceBrand${deviceIdentifier.deviceModel}"

        clientId?.let {
            previewSession?.setSessionInfo(
                variant.baseVersionName,
                variant.versionCode.toInt(),
                exoPlayerVersionProvider.exoPlayerVersion,
                deviceIdentifier.deviceIdentifier,
                androidOsProvider.osVersion.toString(),
                clientId,
                deviceModel,
                streamInfo.assetType.toString(),
                streamInfo.externalStreamId,
                streamInfo.streamType.toString(),
                codecTypes.toTypedArray(),
                getNetworkType(),
                streamInfo.streamId,
                streamInfo.assetId,
                timestamp
            )

            Logger.d(tag, "New session psid: ${previewSession?.psid}")
        }
    }

    /**
     * Reports at most once per session, as tracked by isManifestSent. It only handles DASH
     * manifests with at least one period and sends the codec strings of the first period.
     */
    private fun reportManifest() {
        session ?: return
        val checker = session!!

        // don't send the manifest if it was already sent
        if (checker.isManifestSent) {
            return
        }
        val player = playerRef?.get() ?: return
        val manifest = player.currentManifest ?: return
        if (manifest !is DashManifest) return // silently return if the manifest isn't a DASH manifest
        if (manifest.periodCount == 0) return // silently return if there are no periods
        val period = manifest.getPeriod(0)

        checker.addManifestEvent(
            period.getCodecStrings(),
            buildStatus()
        )
    }

    /**
     * Unregisters the listener before dropping the reference. It is used when switching players in
     * setPlayer and on release.
     */
    private fun detachPlayer() {
        playerRef?.get()?.removeAnalyticsListener(this)
        playerRef?.clear()
        playerRef = null
        surfaceRef?.clear()
        surfaceRef = null
    }

    /**
     * Sends only if telemetry is enabled, the URL is non-empty and there are events. The events
     * are serialized to JSON and enqueued, together with the URL, as a one-shot upload that waits
     * for any connected network.
     */
    private fun sendTelemetryData(telemetrySession: SessionInfoChecker) {
        if (!telemetrySession.isTelemetryEnabled) {
            Logger.d(tag, "Telemetry data not sent because it's disabled.")
            return
        }
        val telemetryUrl = telemetrySession.telemetryUrl
        if (telemetryUrl.isNullOrEmpty()) {
            Logger.d(tag, "Telemetry data not sent, empty telemetry url")
            return
        }

        val telemetryData = telemetrySession.eventsData
        if (telemetryData.events.isEmpty()) {
            Logger.d(tag, "Telemetry data not sent, no events recorded")
            return
        }

        // WorkManager Data has a size limit and throws IllegalStateException when it is exceeded;
        // in that case, or on any other error, workData is null and the batch is not uploaded.
        val workData: Data? = try {
            val serializedEventsPair = "events_data_serialized" to Gson().toJson(telemetryData)
            val serializedUrlPair = "tracking_url" to telemetryUrl

            workDataOf(serializedEventsPair, serializedUrlPair)
        } catch (e: IllegalStateException) {
            Logger.w(tag, "Message data too big to be serialized. Number of events: ${telemetryData.events.size}")
            null
        } catch (e: Exception) {
            Logger.e(tag, "Error creating workData. Data lost. Error: ${e.message}", e)
            null
        }

        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        workData?.let {
            // With LINEAR backoff of 10000 ms, retries wait 10 s, then 20 s, then 30 s, and so on.
            val uploadTelemetryWorkRequest: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(TelemetryUploadWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(it)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                    .build()
            workManager.enqueue(uploadTelemetryWorkRequest)
        }

        Logger.d(tag, "Data send job scheduled in WorkManager. ${telemetryData.events.size} events sent")
    }

    /**
     * Runs only for an enabled session that is not already scheduled. The first snapshot comes 20
     * s after start, not immediately.
     */
    private fun startStatusTimer() {
        if (session?.isTelemetryEnabled != true || statusScheduled) return

        statusScheduled = true
        handler.postDelayed(statusRunnable, TELEMETRY_STATUS_FREQUENCY_MILLIS)
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending post on this handler, including
     * statusRunnable; any remaining events are then flushed.
     */
    private fun stopStatusTimer() {
        handler.removeCallbacksAndMessages(null)
        statusScheduled = false
        session?.let { sessionChecker ->
            if (sessionChecker.hasEvents()) {
                sendTelemetryData(sessionChecker)
            }
        }
    }

    fun isStatusScheduled() = statusScheduled

    override
    fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, evaluation: DecoderReuseEvaluation?) {
        super.onVideoInputFormatChanged(eventTime, format, evaluation)
        Logger.d(tag, "Video format changed, bitrate: ${format.bitrate}")
        session?.addVideoFormatChangedEvent(buildStatus())
    }

    override
    fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        super.onSeekStarted(eventTime)
        Logger.d(tag, "Seeking")
        session?.addSeekingEvent(buildStatus())
    }

    /**
     * Any previous player is detached first. The preview session is taken and cleared either way.
     * If it has no events, for example a resumed session with no new watch, or telemetry is
     * disabled, the new player is not attached. Otherwise it becomes the active session, the
     * reporter listens to the player and the status timer starts.
     */
    fun setPlayer(player: ExoPlayer, view: SurfaceView?, eventType: Int) {
        Logger.d(tag, "Set player")
        playerType = eventType

        if (playerRef?.get() != null) {
            detachPlayer()
        }

        val playerChecker = previewSession ?: return
        previewSession = null

        if (!playerChecker.hasEvents()) {
            Logger.d(tag, "New Session / Watch events not received. Session resumed?")
            return
        }

        if (!playerChecker.isTelemetryEnabled) {
            Logger.d(tag, "Telemetry data not enabled for this session.")
            return
        }

        playerChecker.setListener(this)
        this.session = playerChecker
        playerRef = WeakReference(player).also {
            it.get()?.addAnalyticsListener(this)
        }
        if (view != null) {
            surfaceRef = WeakReference(view)
        }
        startStatusTimer()
    }

    /**
     * An audio event is added only when an audio track is selected. The subtitle event is always
     * added, with null language and codecs when no text track is selected.
     */
    override
    fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        super.onTracksChanged(eventTime, tracks)
        val status = buildStatus()
        val audioFormat = TrackFormatHelper.getSelectedFormat(C.TRACK_TYPE_AUDIO, tracks)
        if (audioFormat != null) {
            session?.addAudioTrackChangedEvent(audioFormat.language, audioFormat.codecs, status)
        }
        val textFormat = TrackFormatHelper.getSelectedFormat(C.TRACK_TYPE_TEXT, tracks)
        session?.addSubtitleTrackChangedEvent(textFormat?.language, textFormat?.codecs, status)
    }

    /**
     * Called by the session after it changes. At 10 or more events the batch is sent without
     * waiting for pause or release.
     */
    override fun onTelemetryDataUpdated(data: SessionInfoChecker) {
        if (data.eventCount >= EVENTS_FORCE_SYNC_THRESHOLD_COUNT) {
            sendTelemetryData(data)
        }
    }

    /**
     * READY also attempts the one-time manifest report. IDLE is ignored.
     */
    override
    fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(eventTime, playWhenReady, playbackState)
        when (playbackState) {
            Player.STATE_READY -> {
                Logger.d(tag, "Player ready")
                session?.addReadyEvent(buildStatus())
                reportManifest()
            }
            Player.STATE_BUFFERING -> {
                Logger.d(tag, "Player buffering")
                session?.addBufferingEvent(buildStatus())
            }
            Player.STATE_ENDED -> {
                Logger.d(tag, "Media ended")
                session?.addEndedEvent(buildStatus())
            }
        }
    }

    /**
     * Only seek-caused jumps are recorded, pairing with the event from onSeekStarted.
     */
    override
    fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason)
        if (reason != Player.DISCONTINUITY_REASON_SEEK) return
        Logger.d(tag, "Seeked")
        session?.addSeekedEvent(buildStatus())
    }

    override
    fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
        Logger.d(tag, "Dropped Video Frames")
        session?.addDroppedFramesEvent(droppedFrames, elapsedMs, buildStatus())
    }

    fun onAdBreakEnded() {
        Logger.d(tag, "Add Ad break ended event")
        session?.addAdBreakEndedEvent()
    }

    fun onAdBreakSkipped(breakId: String?, watched: Boolean) {
        Logger.d(tag, "Add Ad Break skipped event")
        session?.addAdBreakSkippedEvent(breakId, watched)
    }

    fun onAdBreakStarted() {
        Logger.d(tag, "Add Ad break started event")
        session?.addAdBreakStartedEvent()
    }

    fun onAdEnded(videoId: String?) {
        Logger.d(tag, "Add Ad ended event")
        session?.addAdEndedEvent(videoId)
    }

    fun onAdLoaded(videoId: String?, duration: Long) {
        Logger.d(tag, "Add Ad loaded event")
        session?.addAdLoadedEvent(videoId, duration)
    }

    fun onAdSkipped(videoId: String?, position: Long?) {
        Logger.d(tag, "Add Ad skipped event")
        session?.addAdSkippedEvent(videoId, position)
    }

    fun onAdPlaying(videoId: String?, type: String, position: Long, videoDuration: Int, bitrate: Int) {
        Logger.d(tag, "Add Ad playing event")
        session?.addAdPlayingEvent(videoId, type, position, videoDuration, bitrate)
    }

    fun onAdError(errorCode: String, videoId: String?) {
        Logger.d(tag, "Add Ad error event")
        session?.addAdErrorEvent(errorCode, videoId)
    }

    fun onStreamClosed() {
        Logger.d(tag, "Stream closed")
        session?.addStreamClosedEvent(buildStatus())
    }

    /**
     * Only the switch to playing is recorded; pauses arrive through onPausePressed.
     */
    override
    fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        super.onIsPlayingChanged(eventTime, isPlaying)
        if (isPlaying) {
            Logger.d(tag, "Playing")
            session?.addPlayingEvent(buildStatus())
        }
    }

    /**
     * Records the same play event as onPlayPressed but leaves the status timer alone.
     */
    fun onPlaying() {
        Logger.d(tag, "Playing")
        session?.addPlayEvent(buildStatus())
    }

    /**
     * Pausing stops the snapshots and flushes the pending events.
     */
    fun onPausePressed() {
        Logger.d(tag, "Pause pressed")
        session?.addPauseEvent(buildStatus())
        stopStatusTimer()
    }

    fun onPlayPressed() {
        Logger.d(tag, "Play pressed")
        session?.addPlayEvent(buildStatus())
        startStatusTimer()
    }

    /**
     * The preview session and its watch-sent event share one timestamp.
     */
    fun onWatchSent(streamInfo: PlaybackStreamInfo) {
        Logger.d(tag, "Watch sent")
        val timestamp = timeProvider.currentTimeMillis()
        startNewSession(streamInfo, timestamp)
        previewSession?.addWatchSentEvent(timestamp)
    }

    /**
     * Does nothing if no watch was sent first, because there is then no preview session.
     */
    fun onWatchReceived(info: WatchTrackingInfo?, failureReason: String?) {
        Logger.d(tag, "Watch received. Status:${info?.telemetryEnabled?.toString()};url:${info?.telemetryUrl};")
        previewSession?.addWatchReceivedEvent(failureReason, info?.telemetryUrl, info?.telemetryEnabled)
    }

    /**
     * stopStatusTimer flushes before the player is detached; clearing session turns later event
     * calls into no-ops.
     */
    fun release() {
        stopStatusTimer()
        detachPlayer()
        session = null
    }

    override
    fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        super.onVolumeChanged(eventTime, volume)
        session?.addVolumeChangedEvent(buildStatus())
    }

    /**
     * Combines the error code name and message into one text and sends the numeric code as a
     * string.
     */
    override
    fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        super.onPlayerError(eventTime, error)
        Logger.d(tag, "Player error")
        val errorMessage = if (error != null) "${error.errorCodeName} - ${error.message}" else "unknown"
        val errorCode = error?.errorCode?.toString() ?: ""
        session?.addErrorEvent(errorCode, errorMessage, buildStatus())
    }
}
