/*
 * Plays a Playable through an ExoPlayer, optionally wrapped in an IMA ads media source, and
 * reports what happens to the app's listeners. loadStream stops any earlier player, works out the
 * start position and buffer size, builds the content source and maybe an ads source, creates a
 * fresh ExoPlayer, and then prepareMediaSource sets the source, prepares it, seeks and notifies.
 * After that, the Player.Listener callbacks drive the rest: track changes pick audio and subtitle
 * tracks, state changes feed listeners and progress, errors are sorted into reloads, lower-stream
 * retries or a full release, and cues are shifted before display. IMA ad events set adActive,
 * which every ad/content query and every progress save checks. releasePlayer undoes all per-player
 * state and is reached from stop and from unhandled errors.
 */
package com.lanvonex.core.player

import adsloader.AdsLoaderStateListener
import playback.PlaybackTracker
import playback.PlaybackAnalytics
import android.content.Context
import android.media.MediaCodec.CryptoException
import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.annotation.VisibleForTesting
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSession.DrmSessionException
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException
import com.lanvonex.core.component.ads.AdsRepository
import com.lanvonex.core.component.progress.usecase.UpdateProgressUseCase
import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.buffer.BufferedContentType
import com.lanvonex.core.player.buffer.BufferLoadControl
import com.lanvonex.core.player.buffer.SmartBufferManager
import com.lanvonex.core.player.telemetry.TelemetryReporter
import com.lanvonex.core.prefs.LoginPreferences
import com.lanvonex.core.provider.ContentMetadataProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.playbacksdk.media.StreamProperties
import app.network.NetworkStatus
import cast.CastConfig
import app.devsettings.DevSettings
import app.common.Logger
import ads.AdsConfig
import playables.DownloadablePlayable
import playables.LivePlayer
import playables.ErrorPlayable
import app.player.HttpErrorListener
import app.player.PlayerVideoView
import playback.PlaybackListener
import playback.PlayerDescriptor
import playback.PlayerStateListener
import rxschedulers.RxSchedulers
import rxextensions.fireAndForget
import app.core.ids.AppPrefs
import app.core.ids.StreamSettingsCache
import app.core.ids.ExtendedAppConfig
import timeshift.TimeshiftPlayable
import recorder.AnalyticsTracker
import heartbeat.PlaybackHeartbeat
import trackingevents.AdBreakEvent
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds at most one ExoPlayer at a time: each loadStream replaces it via stop, and everything tied
 * to it (track selector, analytics listener, media source listener, ads loader, track repository)
 * is created and cleared together with it.
 */
@Suppress("TooManyFunctions", "LargeClass")
class ExoStreamPlayer(
    private val context: Context,
    private val streamSettingsCache: StreamSettingsCache,
    private val trackingHelper: TrackingHelper,
    private val streamStartupTimeReporter: StreamStartupTimeReporter,
    private val settingsPrefs: LoginPreferences,
    private val appPrefs: AppPrefs,
    private val connectivityProvider: NetworkStatus,
    private val exoPlayerFactory: PlayerFactory,
    private val mediaSourceFactory: PlayerMediaSourceFactory,
    private val imaAdsLoaderFactory: ImaAdsLoaderFactory,
    private val pingTimeCalculator: AdsConfig,
    private val uriProvider: ContentMetadataProvider,
    private val variant: ExtendedAppConfig,
    private val adsCompletionUseCase: AdsRepository,
    private val latencyMeasurerFactory: LatencyMeasurerFactory,
    private val bandwidthEstimateListener: BandwidthEstimateListener,
    private val telemetryReporter: TelemetryReporter,
    private val smartBufferManager: SmartBufferManager,
    private val updateProgressUseCase: UpdateProgressUseCase,
    private val trackSelectorFactory: TrackSelectorFactory,
    private val adTrackingReporter: AdEventTracker,
    private val adTimeRetriever: PlaybackTracker,
    private val mediaTrackRepository: PlaybackHeartbeat,
    private val zTracker: AnalyticsTracker,
    private val gt12Content: CastConfig,
    private val adsHelper: PlaybackAnalytics,
    private val devSettingsHelper: DevSettings,
    private val deviceRenderersFactory: RenderersFactoryProvider,
    private val streamingConfigurationManager: PlaybackStreamSelector
) : Player.Listener, StreamPlayer, LanvonexPlayerControl {

    // Read by the AdsLoaderProvider that the ads media source factories get.
    var adsLoader: ImaAdsLoader? = null
        private set
    // Null between a stop or release and the next successful loadStream; queries fall back when it
    // is null (isPlaying false, isPaused false, isPlayWhenReady true, getPosition -1, getDuration
    // C.TIME_UNSET).
    private var player: ExoPlayer? = null
    private var videoRenderer: PlayerVideoView? = null
    // Set from loadStream's language argument, or from preferences, and cleared again by
    // selectAudioTrack once it has been used for a multi-track selection.
    private var audioLanguage: String? = null
    private var mediaSourceListener: MediaSourceEventListener? = null
    private var analyticsListener: AnalyticsListener? = null
    private var mediaSource: MediaSource? = null
    // Makes onTracksChanged pick tracks and notify attachment only for the first track change of
    // each player; releasePlayer sets it back to false.
    private var tracksLoaded = false
    private var trackSelector: DefaultTrackSelector? = null
    private var currentPlayable: Playable? = null
    // Captured from the old player in releasePlayer and applied again in prepareMediaSource, so a
    // volume such as mute (0f) carries over to the next player after a reload or bitrate change.
    private var savedVolume: Float? = null
    private var subtitleLanguage: String? = null
    // True from the IMA LOADED event until SKIPPED, CONTENT_RESUME_REQUESTED or releasePlayer; it
    // decides isAdPlaying against isContentPlaying and whether progress is saved on stop.
    private var adActive = false
    // The content source without ads, kept so loadAdditionalAds can wrap it again with a new ad
    // URL on the same player.
    private var baseMediaSource: MediaSource? = null
    private var adsListener: AdsLoaderStateListener? = null

    private var videoAdType: String? = null
    // Refreshed in buildAdsMediaSource and read on STARTED to decide whether adsListener hears
    // onAdStarted.
    private var currentAdInfo: AdInfo? = null

    // Filled by resolveSubtitleLanguage during loadStream and cleared by selectSubtitleTrack after
    // it has been applied.
    private var pendingLanguage: String? = null // To be specified before stream is loaded and player is created

    private var listener: StreamRetryListener? = null

    // The no-argument Handler binds to the looper of the thread that builds this player; media
    // source events are delivered through it.
    private val handler = Handler()

    // A CopyOnWriteArraySet, so a listener may add or remove state listeners while they are being
    // iterated without a ConcurrentModificationException; playbackListeners below is a plain
    // HashSet and has no such allowance.
    private val playerStateListeners = CopyOnWriteArraySet<PlayerStateListener>()
    private val playbackListeners = hashSetOf<PlaybackListener>()

    // Starts as HIGH and is changed only by updatePreferredBitrate; loadStream passes it to
    // selectWatchUrl to pick the stream URL.
    private var bitrate: Bitrate = Bitrate.HIGH

    private var cachedPosition: Long = -1
    // -1 until a position has been read; otherwise the position minus the playable's start offset,
    // kept when the position is unknown.
    private var liveOffset: Long = -1

    private val adErrorListener = AdErrorEvent.AdErrorListener { event -> handleAdError(event) }

    init {
        // Any settings change or network status event recomputes the preferred bitrate; errors
        // from the network stream are ignored by the empty error handler.
        settingsPrefs.addOnChangeListener { updatePreferredBitrate() }
        connectivityProvider.observeNetworkStatus().subscribe({ updatePreferredBitrate() }, { })
    }

    // Example: position 125000 ms with startOffset 5000 gives liveOffset 120000; when getPosition
    // returns -1 (no player or unset duration), the previous liveOffset stays.
    private fun updateLiveOffset() {
        var latency: Long = -1L
        getPosition()?.let { latency = it }
        currentPlayable?.let { playable ->
            if (latency != -1L) {
                liveOffset = latency - playable.startOffset()
            }
        }
    }

    // Saves progress on the io scheduler and ignores the result; nothing happens when no playable
    // is loaded.
    private fun updateProgress(position: Long) {
        currentPlayable?.let {
            updateProgressUseCase.execute(it, position)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .fireAndForget()
        }
    }

    private val adEventListener = AdEvent.AdEventListener { event -> handleAdEvent(event) }

    // Every event goes to adTrackingReporter first, and only then is it handled by type.
    private fun handleAdEvent(event: AdEvent) {
        adTrackingReporter.onAdEvent(event)
        when (event.type) {
            AdEvent.AdEventType.LOADED -> {
                Logger.debug(LOG_TAG, "AdEvent.AdEventListener -> LOADED")

                setAdActive(true)
                // The IMA ad duration is in seconds; it is truncated before scaling, so 15.7 s is
                // reported as 15000 ms.
                telemetryReporter.onAdLoaded(
                    event.ad?.adId,
                    event.ad.duration.toLong() * 1000
                )
            }
            AdEvent.AdEventType.STARTED -> {
                Logger.debug(LOG_TAG, "AdEvent.AdEventListener -> STARTED")
                // A skippable ad is skipped as soon as it starts, yet the listeners below are
                // still told an ad is playing.
                if (event.ad.isSkippable) {
                    adsLoader?.skipAd()
                }
                notifyAdPlaying()
                notifyAdStarted()
                // vastMediaBitrate is multiplied by 1000, so 2500 is reported as 2500000.
                telemetryReporter.onAdPlaying(
                    event.ad?.adId,
                    event.ad.contentType,
                    player?.currentPosition ?: 0,
                    event.ad.duration.toInt(),
                    event.ad.vastMediaBitrate * 1000
                )
                streamStartupTimeReporter.onAdsStarted()
                if (adsHelper.shouldNotifyAdStart(currentPlayable, videoAdType, currentAdInfo?.hasChannelAd)) {
                    adsListener?.onAdStarted()
                }
            }
            AdEvent.AdEventType.COMPLETED -> {
                telemetryReporter.onAdEnded(event.ad?.adId)
            }
            // A skip ends the ad state the same way a content resume does, and it also counts as
            // ad completion for live playables.
            AdEvent.AdEventType.SKIPPED -> {
                Logger.debug(LOG_TAG, "AdEvent.AdEventListener -> SKIPPED")
                completeAdsUseCase()
                setAdActive(false)
                stopAdsCallback()
                telemetryReporter.onAdSkipped(event.ad?.adId, player?.currentPosition)
            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                telemetryReporter.onAdBreakStarted()
            }
            // Ends the ad state, tells the playback listeners that content resumed, and releases
            // the ads loader (leaving it null) when gt12Content.isGt12 reports true for the
            // playable.
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                Logger.debug(LOG_TAG, "AdEvent.AdEventListener -> CONTENT_RESUME_REQUESTED")
                stopAdsCallback()
                adTrackingReporter.onContentResumed()
                setAdActive(false)
                onContentResumed()
                if (gt12Content.isGt12(currentPlayable) == true) {
                    releaseAdsLoader()
                }
                telemetryReporter.onAdBreakEnded()
            }
            // Completion is reported at the third quartile rather than at COMPLETED, and only for
            // LivePlayer playables (see completeAdsUseCase).
            AdEvent.AdEventType.THIRD_QUARTILE -> {
                completeAdsUseCase()
            }
            AdEvent.AdEventType.LOG -> {
                // Only LOG events whose errorCode is "402" or "400" are logged and sent to
                // telemetry; all other log events are dropped.
                val errorCode = event.getAdData()["errorCode"]
                if (errorCode == "402" || errorCode == "400") {
                    val errorMessage = event.getAdData()["errorMessage"]
                    Logger.error(LOG_TAG, "Ad failed: $errorCode $errorMessage")
                    telemetryReporter.onAdError(errorCode, event.ad?.adId)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun handleAdError(event: AdErrorEvent) {
        adTrackingReporter.onAdError(event)
    }

    // Rebuilds every cue with only its text, alignment and size, so any other cue attributes are
    // not carried over; the line is moved down by 0.1 as a fraction, e.g. 0.8 becomes 0.9, and
    // null text becomes an empty string.
    private fun adjustCues(cues: List<Cue>): List<Cue> {
        val adjustedCues = mutableListOf<Cue>()
        cues.forEach {
            val newLinePosition = it.line + 0.1f
            val cueBuilder = Cue.Builder()
                .setText(it.text ?: "")
                .setTextAlignment(it.textAlignment)
                .setLine(newLinePosition, Cue.LINE_TYPE_FRACTION)

            if (it.size != Cue.DIMEN_UNSET) {
                cueBuilder.setSize(it.size)
            }

            val adjustedCue = cueBuilder.build()
            adjustedCues.add(adjustedCue)
        }
        return adjustedCues
    }

    // LIVE for live playables, LOCAL for downloadable and error playables, OTHER for the rest;
    // SmartBufferManager sizes the buffer from this.
    private fun bufferTypeOf(playable: Playable): BufferedContentType {
        return when (playable) {
            is LivePlayer -> BufferedContentType.LIVE
            is DownloadablePlayable, is ErrorPlayable -> BufferedContentType.LOCAL
            else -> BufferedContentType.OTHER
        }
    }

    // Creates a new ads loader and replaces the field; loadStream has already released the old one
    // via stop. The ad URL is filled only when the playable has preroll ads, otherwise a null Uri
    // is passed on, and the result can be null, in which case loadStream uses the base source.
    private fun buildAdsMediaSource(mediaSource: MediaSource?): MediaSource? {
        adsLoader = imaAdsLoaderFactory.createAdsLoader(
            adEventListener,
            adErrorListener,
            gt12Content.isGt12(currentPlayable)
        )?.also {
            it.setPlayer(player)
        }
        val adsMediaSourceFactory = DefaultMediaSourceFactory(context)
        // AdsLoaderProvider is given this player and, per the field comment, reads adsLoader from
        // it, so the loader must be assigned before this factory is used.
        adsMediaSourceFactory.setAdsLoaderProvider(AdsLoaderProvider(this))

        var newAdUrl: String? = null

        currentAdInfo = adsHelper.adInfo(currentPlayable)
        if (adsHelper.hasPrerollAds(currentPlayable)) {
            videoAdType = currentAdInfo?.videoAdType
            newAdUrl = currentAdInfo?.vastUrl
            adTrackingReporter.setAdType(videoAdType)
            if (newAdUrl?.isNotEmpty() == true) {
                adTrackingReporter.onAdBreakLoaded("preroll")
            }
        }
        Logger.debug(LOG_TAG, "Build ads media source: $newAdUrl")
        return mediaSourceFactory.createAdsMediaSource(
            newAdUrl?.let { Uri.parse(it) },
            adsMediaSourceFactory,
            mediaSource,
            videoRenderer,
            adsLoader
        )
    }

    private fun clearTrackRepository() {
        mediaTrackRepository.clear()
    }

    private fun clearSubtitles() {
        videoRenderer?.textOutput?.setCues(null)
    }

    // Only live playables get a forced subtitle language; a dev-settings override wins over the
    // forced auto subtitles preference, and in all other cases there is none.
    private fun resolveSubtitleLanguage(playable: Playable): String? {
        if (playable !is LivePlayer) return null
        return when {
            devSettingsHelper.isSubtitleLanguageOverridden() -> devSettingsHelper.getSubtitleLanguageOverride()
            appPrefs.forceAutoEnabledSubtitles -> playable.autoSubtitleLanguage()
            else -> null
        }
    }

    // Uses the Wi-Fi bitrate setting while Wi-Fi is connected and the mobile one otherwise.
    private fun preferredBitrate(): Bitrate = settingsPrefs.getSettings().run {
        if (connectivityProvider.isWifiConnected()) {
            wifiBitrate
        } else {
            mobileBitrate
        }
    }

    // Returns true only when at least one state listener implements HttpErrorListener, and
    // onPlayerError treats that as the error being handled.
    private fun notifyHttpError(exception: HttpDataSourceException): Boolean {
        val httpListeners = playerStateListeners.filterIsInstance<HttpErrorListener>()
        return if (httpListeners.isEmpty()) {
            false
        } else {
            httpListeners.forEach {
                it.onHttpError(exception)
            }
            return true
        }
    }

    private fun stopAdsCallback() {
        adsListener?.onAdsStopped()
    }

    // With no video renderer it returns without creating a player, so loadStream skips the attach
    // steps and prepareMediaSource only logs a warning. The renderer's SurfaceView is used if
    // present, otherwise its raw surface.
    private fun createExoPlayer(
        playable: Playable,
        loadControl: LoadControl,
        autoPlay: Boolean
    ) {
        val playerVideoRenderer = videoRenderer ?: run {
            Logger.warn(LOG_TAG, "Invalid initialization of ExoPlayer. Null videoRenderer")
            return
        }

        val trackSelector = trackSelectorFactory.createTrackSelector().also {
            this.trackSelector = it
        }

        player = exoPlayerFactory.createPlayer(
            trackSelector,
            loadControl,
            deviceRenderersFactory.getRenderersFactory(playable)
        ).also { exoPlayer ->
            playerVideoRenderer.surfaceView?.run(exoPlayer::setVideoSurfaceView)
                ?: exoPlayer.setVideoSurface(playerVideoRenderer.surface)

            exoPlayer.addListener(this)

            // The debug analytics logger is always created, but it is attached only when player
            // debugging is enabled; the bandwidth listener is always attached.
            analyticsListener = PlayerAnalyticsLogger(
                playable.streamType,
                playerVideoRenderer.videoFormatDebugOutput
            ).also {
                if (devSettingsHelper.isPlayerDebugEnabled()) {
                    exoPlayer.addAnalyticsListener(it)
                }
            }
            exoPlayer.addAnalyticsListener(bandwidthEstimateListener)

            exoPlayer.playWhenReady = autoPlay
        }
    }

    private val isBuffering: Boolean
        get() = player?.playbackState?.let {
            it == Player.STATE_BUFFERING
        } ?: false

    // Returns null and does nothing when no StreamRetryListener is set.
    private fun retryWithStream(properties: StreamProperties?) = getStreamRetryListener()?.onRetry(properties)

    private fun notifyAdStarted() {
        playbackListeners.forEach {
            it.onAdStarted()
        }
    }

    private fun notifyAdPlaying() {
        playbackListeners.forEach {
            it.onAdPlaying()
        }
    }

    // Saves progress with the largest possible position when content ends, then tells the playback
    // listeners.
    private fun handleContentComplete() {
        updateProgress(Long.MAX_VALUE)

        playbackListeners.forEach {
            it.onContentComplete()
        }
    }

    private fun onContentResumed() {
        streamStartupTimeReporter.onContentStarted()
        playbackListeners.forEach {
            it.onContentResumed()
        }
    }

    private fun notifyPlaybackStarted() {
        playbackListeners.forEach {
            it.onTracksAvailable()
        }
    }

    // Called from prepareMediaSource and again on the first track change of each player, so
    // listeners can hear it twice per load.
    private fun notifyPlayerAttached() {
        playbackListeners.forEach {
            it.onPlayerAttached(this)
        }
    }

    // Audio is chosen before subtitles, and the listeners hear onTracksAvailable only after both
    // selections are made.
    private fun onTracksAvailable() {
        selectAudioTrack()
        selectSubtitleTrack()

        notifyPlaybackStarted()
    }

    // The order matters: the source is set, the saved volume applied, the player prepared, the ads
    // loader attached, then the seek; a null position leaves the player at its default start. It
    // does nothing when either the source or the player is missing.
    private fun prepareMediaSource(
        mediaSource: MediaSource?,
        position: Long?
    ) {
        // A local copy lets the null check smart-cast, and the event listener below keeps this
        // same instance.
        @Suppress("NAME_SHADOWING")
        val player = player

        if (mediaSource == null || player == null) {
            Logger.warn(LOG_TAG, "Player was not initialized")
            return
        }

        this.mediaSource = mediaSource
        // On each downstream format change the SurfaceView is shown only if the player has a video
        // track, so audio-only streams hide it.
        mediaSourceListener = object : MediaSourceEventAdapter() {
            override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
                videoRenderer?.surfaceView?.visibility = if (player.hasVideoTrack()) View.VISIBLE else View.GONE
            }
        }.also { mediaSource.addEventListener(handler, it) }

        player.setMediaSource(mediaSource)

        savedVolume?.let { setVolume(it) }

        player.prepare()

        adsLoader?.setPlayer(player)

        position?.let { seekTo(it) }

        notifyPlayerAttached()

        for (playerStateListener in playerStateListeners) {
            playerStateListener.onPlayerPrepared()
        }
    }

    // The live offset and volume are read before the player is released and nulled, because both
    // need the live player; the ads loader, ad views and track state go with it.
    private fun releasePlayer() {
        updateLiveOffset()
        savedVolume = player?.volume
        clearSubtitles()
        mediaTrackRepository.resetSelection()

        telemetryReporter.release()
        smartBufferManager.detach()

        player?.run {
            release()
            analyticsListener?.let { removeAnalyticsListener(it) }
            removeAnalyticsListener(bandwidthEstimateListener)
        }
        player = null
        analyticsListener = null
        mediaSource?.run {
            mediaSourceListener?.let { removeEventListener(it) }
        }
        mediaSource = null
        mediaSourceListener = null
        setAdActive(false)

        removeAdViews()
        releaseAdsLoader()

        tracksLoaded = false
        trackSelector = null
        clearTrackRepository()

        cachedPosition = -1
    }

    // The field is cleared before release, so AdsLoaderProvider never gets a loader that is being
    // released.
    private fun releaseAdsLoader() {
        adsLoader?.run {
            adsLoader = null
            release()
        }
    }

    // Reloads without ads at the current point, forced or only when not playing. Example: position
    // 125000, startOffset 5000 passes 120000, and loadStream adds the 5000 back to seek to 125000.
    private fun reloadStream(force: Boolean) {
        if (force || !isPlaying()) {
            loadStream(
                playable = currentPlayable,
                skipAds = true,
                autoPlay = true,
                position = positionAfterStartOffset(),
                language = audioLanguage
            )
        }
    }

    // Runs only while playing, and unlike reloadStream it keeps ads enabled.
    private fun reloadWithBitrate() {
        if (isPlaying()) {
            loadStream(
                playable = currentPlayable,
                skipAds = false,
                autoPlay = true,
                position = positionAfterStartOffset(),
                language = audioLanguage
            )
        }
    }

    // The player's position less the playable's start offset, as loadStream takes it; -1 stays -1.
    private fun positionAfterStartOffset(): Long =
        getPosition().let { if (it == -1L) it else it - (currentPlayable?.startOffset() ?: 0L) }

    private fun removeAdViews() {
        videoRenderer?.adViewGroup?.removeAllViews()
    }

    // Reports ad completion only for LivePlayer playables, without waiting for the result.
    private fun completeAdsUseCase() {
        if (currentPlayable is LivePlayer) {
            adsCompletionUseCase
                .execute()
                .fireAndForget()
        }
    }

    // With exactly one audio track index 0 is taken. Otherwise the best match for the language is
    // chosen, falling back to index 0; if the repository's audio list is empty, index 0 is out of
    // range and setSelectedTrack disables audio.
    private fun selectAudioTrack() {
        val audioTracks = getTracks(C.TRACK_TYPE_AUDIO)
        if (audioTracks.size == 1) {
            setSelectedTrack(C.TRACK_TYPE_AUDIO, 0)
        } else {
            audioLanguage = audioLanguage ?: appPrefs.getAudioLanguage()

            val forcedTracks = appPrefs.isForcedTracksEnabled()

            audioLanguage?.let {
                mediaTrackRepository.findBestTrack(audioTracks, it, forcedTracks)
            }
                ?.let { bestAudioTrack ->
                    selectTrack(C.TRACK_TYPE_AUDIO, bestAudioTrack)
                }
                ?: setSelectedTrack(C.TRACK_TYPE_AUDIO, 0)
            // The language passed to loadStream is used for one selection only.
            audioLanguage = null
        }
    }

    // pendingLanguage takes precedence over the preferred subtitle language. Every matching track
    // index is selected in turn, so the last match wins; with no language nothing is selected and
    // nothing is cleared.
    private fun selectSubtitleTrack() {
        subtitleLanguage = pendingLanguage ?: appPrefs.getSubtitleLanguage()
        subtitleLanguage?.run {
            getTracks(C.TRACK_TYPE_TEXT).forEachIndexed { i, e ->
                if (subtitleLanguage == e.languageIso639_1) {
                    setSelectedTrack(C.TRACK_TYPE_TEXT, i)
                }
            }
            subtitleLanguage = null
            pendingLanguage = null
        }
    }

    override fun removePlaybackListener(playbackListener: PlaybackListener?) {
        playbackListeners.remove(playbackListener)
    }

    @VisibleForTesting
    fun setAdActive(adActive: Boolean) {
        this.adActive = adActive
    }

    // A null track disables the whole track type. Otherwise its group is looked up by id among the
    // current tracks and overridden to the given index with the type re-enabled. It returns false
    // with no player or an unknown group, and the repository records the choice only on success.
    fun selectTrack(trackGroupType: Int, mediaTrack: MediaTrack?): Boolean {
        val player = player ?: return false

        val newParameters = when (mediaTrack) {
            null -> {
                player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(trackGroupType, true).build()
            }
            else -> {
                val trackGroup = findTrackGroup(mediaTrack.trackGroupId) ?: return false
                player.trackSelectionParameters.buildUpon().setOverrideForType(TrackSelectionOverride(trackGroup, mediaTrack.trackIndex))
                    .setTrackTypeDisabled(trackGroupType, false).build()
            }
        }
        player.setTrackSelectionParameters(newParameters)
        mediaTrackRepository.setSelectedTrack(trackGroupType, mediaTrack)
        return true
    }

    override fun onIsLoadingChanged(enabled: Boolean) {
        // NO OP
    }

    // True while playing or buffering outside an ad and not paused; isAdPlaying is the same test
    // with adActive inverted.
    override fun isContentPlaying(): Boolean = (isPlaying() || isBuffering) && !adActive && !isPaused()

    // skipAds: build no ad media source, e.g. when reloading after an error
    fun loadStream(
        playable: Playable?,
        skipAds: Boolean,
        autoPlay: Boolean,
        position: Long,
        language: String?
    ) {
        // Nothing loads for a null playable or when playback is disabled by the variant; in those
        // cases the current stream also keeps playing.
        playable ?: return
        if (!variant.isPlaybackEnabled()) {
            return
        }

        // stop releases any previous player, then clears currentPlayable, so the new playable is
        // set only after it.
        stop()
        currentPlayable = playable

        // A position of -1 means no time shift. Example: startOffset 5000 with position 120000
        // seeks to 125000, and position -1 seeks to 5000.
        val timeShift = if (position == -1L) 0L else position
        val seekPosition = playable.startOffset() + timeShift

        var startPosition: Long? = seekPosition

        // A live playable starting at 0, or a timeshift playable that forbids start-over, gets a
        // null start so the player keeps its default position.
        if ((playable is LivePlayer) && startPosition == 0L) {
            startPosition = null
        }

        if (playable is TimeshiftPlayable && !playable.timeshift.isStartOverAllowed()) {
            startPosition = null
        }

        val watchUrl = playable.selectWatchUrl(bitrate) // request with bitrate

        // The host is empty when there is no watch URL; pingTimeCalculator measures it either way.
        val streamHost = watchUrl?.url?.let { uriProvider.parse(it).toUri().host }.orEmpty()
        pingTimeCalculator.measure(streamHost)

        val latencyMeasurer = when (playable) {
            is LivePlayer -> playable.trackingInfo?.let(latencyMeasurerFactory::createLatencyMeasurer)
            else -> null
        }

        val bufferSize = smartBufferManager.getBufferMs(
            bufferTypeOf(playable)
        )

        Logger.debug(LOG_TAG, "Setting stream using buffer $bufferSize")
        Logger.debug(LOG_TAG, "Stream url: ${watchUrl?.url}")

        baseMediaSource = mediaSourceFactory.createForPlayable(playable, watchUrl, latencyMeasurer)

        // The ads source is built only when ads are not skipped and the playable is not an ad-free
        // live stream; even then it may be null.
        val selectedMediaSource = if (!skipAds && !playable.isAdFree()) {
            buildAdsMediaSource(baseMediaSource)
        } else {
            null
        }

        if (selectedMediaSource != null) {
            streamStartupTimeReporter.markAdsExpected()
        }

        // Both languages are stored before the player exists, because they are read only when the
        // first track change arrives.
        audioLanguage = language
        pendingLanguage = resolveSubtitleLanguage(playable)

        createExoPlayer(
            playable = playable,
            loadControl = BufferLoadControl.createLoadControl(bufferSize),
            autoPlay = autoPlay
        )

        // The latency measurer, telemetry and smart buffer are attached only if createExoPlayer
        // produced a player.
        player?.let { exoPlayer ->
            latencyMeasurer?.attachPlayer(exoPlayer)
            telemetryReporter.setPlayer(
                exoPlayer,
                videoRenderer?.surfaceView,
                bufferSize
            )
            smartBufferManager.attach(exoPlayer)
        }

        prepareMediaSource(
            mediaSource = selectedMediaSource ?: baseMediaSource,
            position = startPosition
        )

        stopAdsCallback()
    }

    // Playing means READY with playWhenReady set; buffering counts as not playing.
    override fun isPlaying(): Boolean = player?.let {
        val state = it.playbackState
        state == Player.STATE_READY && isPlayWhenReady()
    } ?: false

    override fun isPlayerPaused(): Boolean = isPaused()

    override fun isLoading(): Boolean = isBuffering

    // False when there is no player, because null is not equal to 0f.
    override fun isMuted(): Boolean = player?.volume == 0f

    override fun isAdPlaying(): Boolean = (isPlaying() || isBuffering) && adActive && !isPaused()

    override fun isActive(): Boolean = isPlaying() || isBuffering || adActive

    // Defaults to true when there is no player, unlike isPaused, which reads a missing player as
    // false.
    override fun isPlayWhenReady(): Boolean = player?.playWhenReady ?: true

    // Its callers read it as where playback stands, not how far the player has loaded.
    override fun getBufferedPosition(): Long = player?.currentPosition ?: 0L

    // Recomputes the bitrate for the current connection and does nothing if it is unchanged.
    // Example: Wi-Fi HIGH and mobile LOW; losing Wi-Fi switches to LOW and reloads if playing,
    // otherwise the next loadStream uses LOW.
    protected fun updatePreferredBitrate() {
        val newBitrate = preferredBitrate()
        if (bitrate == newBitrate) return

        Logger.debug(LOG_TAG, "updatePreferredBitrate: ${newBitrate.name}")
        bitrate = newBitrate

        reloadWithBitrate()
    }

    // Recomputes the offset from the live player first, so the value is current when a player
    // exists.
    override fun getLiveOffset(): Long {
        updateLiveOffset()
        return liveOffset
    }

    // Ad cue points are recomputed on each timeline change unless the playable hides ad markers.
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        if (currentPlayable?.hidesAdMarkers() != true) {
            player?.let { exoPlayer ->
                val adPositions = adTimeRetriever.adPositions(exoPlayer, timeline)
                playbackListeners.forEach { listeners ->
                    listeners.onAdCuePointsChanged(adPositions)
                }
            }
        }
    }

    // The previous renderer's streaming listener is removed before the new one is added, so only
    // one renderer listens at a time.
    override fun setVideoRenderer(videoRenderer: PlayerVideoView) {
        this.videoRenderer?.let { removePlaybackListener(it.streamingListener) }

        this.videoRenderer = videoRenderer

        addPlaybackListener(videoRenderer.streamingListener)
    }

    override fun setVolume(volume: Float) {
        player?.volume = volume
    }

    // An index in range picks that track and any other index disables the type. Example: with 3
    // tracks, 2 picks the third, while -1 or 3 disables it.
    override fun setSelectedTrack(trackGroupType: Int, trackIndex: Int): Boolean {
        Logger.debug(LOG_TAG, "setSelectedTrack: $trackGroupType, $trackIndex")

        val trackGroups = mediaTrackRepository.tracksOf(trackGroupType) ?: return false

        // deselect if trackIndex < 0
        val selectedMediaTrack = if (trackIndex in 0 until trackGroups.size) {
            trackGroups[trackIndex]
        } else {
            null
        }

        return selectTrack(trackGroupType, selectedMediaTrack)
    }

    override fun addPlaybackListener(listeners: PlaybackListener?) {
        listeners ?: return

        playbackListeners.add(listeners)
    }

    override fun removePlayerStateListener(playerStateListener: PlayerStateListener) {
        playerStateListeners.remove(playerStateListener)
    }

    override fun isRemote(): Boolean = false

    // Resumes only while an ad is active and not paused; otherwise it does nothing.
    override fun resumeAd() {
        if (isAdPlaying()) {
            play()
        }
    }

    fun getStreamRetryListener(): StreamRetryListener? = listener

    override fun setAdsLoaderStateListener(adsLoaderStateListener: AdsLoaderStateListener?) {
        adsListener = adsLoaderStateListener
    }

    // While playing it reads the current selection, otherwise the last one recorded.
    override fun getSelectedAudioTrackIndex(): Int =
        if (isPlaying()) getSelectedTrackIndex(C.TRACK_TYPE_AUDIO)
        else mediaTrackRepository.lastSelectedTrackIndex(C.TRACK_TYPE_AUDIO)

    fun getSelectedTrackIndex(trackGroupType: Int): Int = mediaTrackRepository.selectedTrackIndex(trackGroupType)

    // True only in STATE_READY with playWhenReady false; a paused player that is buffering or idle
    // reads as not paused.
    override fun isPaused(): Boolean {
        val isReadyToPlay = player?.playWhenReady ?: false
        val isPausedAtEndOfMedia = player?.playbackState == Player.STATE_READY && !isReadyToPlay

        return isPausedAtEndOfMedia
    }

    fun getCurrentSelectedLanguage(): String? = mediaTrackRepository.selectedLanguage()

    // Matches the id of each group's underlying TrackGroup in the player's current tracks; null
    // when there is no player or no match.
    fun findTrackGroup(trackGroupId: String): TrackGroup? {
        val player = player ?: return null

        val trackGroups = player.currentTracks.groups

        for (i in 0 until trackGroups.size) {
            val trackGroup = trackGroups[i] as Tracks.Group
            if (trackGroup.mediaTrackGroup.id == trackGroupId) {
                return trackGroup.mediaTrackGroup
            }
        }

        return null
    }

    // Progress and the live offset are saved only when no ad is active, before the player is
    // stopped and released; currentPlayable is cleared even when there was no player.
    override fun stop() {
        player?.let {
            // don't update progress on ad content
            if (!adActive) {
                updateProgress(getLiveOffset())
                streamSettingsCache.saveLiveOffset(getLiveOffset())
            }
            telemetryReporter.onStreamClosed()
            it.stop()
            releasePlayer()

            for (playerStateListener in playerStateListeners) {
                playerStateListener.onPlayerStopped()
            }
        }

        currentPlayable = null
    }

    // Progress is saved whenever the player goes idle; other states are handled in
    // onPlayerStateChanged.
    override fun onPlaybackStateChanged(state: Int) = when (state) {
        Player.STATE_IDLE -> updateProgress(getLiveOffset())
        else -> {
            /* no-op */
        }
    }

    override fun getDuration(): Long = player?.getDuration() ?: C.TIME_UNSET

    override fun getType(): PlayerDescriptor.Type = PlayerDescriptor.Type.LOCAL

    override fun setSubtitleLanguage(language: String?) {
        subtitleLanguage = language
    }

    // Only live playables can be ad-free; every other type always gets ads unless skipAds is set.
    fun Playable.isAdFree(): Boolean = this is LivePlayer && isAdFreeStream()

    // While playing it reads the current language, otherwise the last one recorded.
    override fun getSelectedLanguage(): String? =
        if (isPlaying()) getCurrentSelectedLanguage() else mediaTrackRepository.lastSelectedLanguage()

    override fun reload(force: Boolean) = reloadStream(force)

    // Cues are shifted by adjustCues before they reach the renderer's text output.
    override fun onCues(cues: List<Cue>) {
        val adjustedCues = adjustCues(cues)
        videoRenderer?.textOutput?.setCues(adjustedCues)
    }

    override fun seekTo(millis: Long) {
        player?.seekTo(millis)
    }

    override fun hasDuration(): Boolean = getDuration() != C.TIME_UNSET

    // The repository is emptied and refilled from each Tracks update, so it always mirrors the
    // latest tracks.
    override fun onTracksChanged(tracks: Tracks) {
        clearTrackRepository()

        mediaTrackRepository.tracksOf(C.TRACK_TYPE_AUDIO)?.addAll(tracks.getMediaTracks(C.TRACK_TYPE_AUDIO))
        mediaTrackRepository.tracksOf(C.TRACK_TYPE_VIDEO)?.addAll(tracks.getMediaTracks(C.TRACK_TYPE_VIDEO))
        mediaTrackRepository.tracksOf(C.TRACK_TYPE_TEXT)?.addAll(tracks.getMediaTracks(C.TRACK_TYPE_TEXT))

        // Listeners hear onPlayerAttached, and the preferred tracks are picked, only once per player
        // from a track change, so that a track the user picks later stays. releasePlayer resets the
        // flag for the next player.
        if (!tracksLoaded) {
            tracksLoaded = true
            notifyPlayerAttached()
            onTracksAvailable()
        }
    }

    override fun play() {
        player?.playWhenReady = true
        // Each play is reported to telemetry, even when there is no player.
        telemetryReporter.onPlayPressed()
    }

    override fun onRenderedFirstFrame() {
        // NO OP
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        // NO OP
    }

    // errorReported marks errors already tracked with a specific label; isHandled marks errors
    // that got a recovery. BehindLiveWindow, decoder and array index errors force a reload; DRM
    // errors and some crypto codes try a lower stream; HTTP errors go to listeners; any other
    // cause is unhandled.
    override fun onPlayerError(error: PlaybackException) {
        super<Player.Listener>.onPlayerError(error)
        Logger.error(LOG_TAG, "onPlayError", error)
        var errorReported = true
        var isHandled = false

        val cause = error.cause
        if (cause is BehindLiveWindowException) {
            errorReported = false
            isHandled = true
            reloadStream(true)
        } else if (cause is DrmSessionException) {
            trackingHelper.trackEvent(
                null,
                null,
                Tracking.Category.PLAYER,
                Tracking.Action.PLAYBACK_ERROR,
                cause.javaClass.simpleName,
                null,
                null
            )
            // A lower stream counts as handled only when its properties exist; NOT_APPLICABLE
            // retries with null properties and counts as handled even when no retry listener is
            // set.
            isHandled = when (streamingConfigurationManager.getLowerStreamAvailability(currentPlayable)) {
                PlaybackStreamSelector.LowerStreamAvailability.LOWER_STREAM_AVAILABLE -> {
                    val properties = streamingConfigurationManager.getLowerStreamProperties(currentPlayable)
                    properties?.let { retryWithStream(properties) }
                    properties != null
                }
                PlaybackStreamSelector.LowerStreamAvailability.LOWER_STREAM_NOT_AVAILABLE -> false
                PlaybackStreamSelector.LowerStreamAvailability.NOT_APPLICABLE -> {
                    retryWithStream(null)
                    true
                }
            }
        } else if (cause is CryptoException) {
            trackingHelper.trackEvent(
                null,
                null,
                Tracking.Category.PLAYER,
                Tracking.Action.PLAYBACK_ERROR,
                "${cause.javaClass.simpleName}_${cause.errorCode}",
                null,
                null
            )
            // Codes 1, 4 and 6 go through the lower-stream logic, and every other code forces a
            // reload.
            when (cause.errorCode) {
                1, 4, 6 -> {
                    isHandled = when (streamingConfigurationManager.getLowerStreamAvailability(currentPlayable)) {
                        PlaybackStreamSelector.LowerStreamAvailability.LOWER_STREAM_AVAILABLE -> {
                            val properties = streamingConfigurationManager.getLowerStreamProperties(currentPlayable)
                            properties?.let { retryWithStream(properties) }
                            properties != null
                        }
                        PlaybackStreamSelector.LowerStreamAvailability.LOWER_STREAM_NOT_AVAILABLE -> false
                        PlaybackStreamSelector.LowerStreamAvailability.NOT_APPLICABLE -> {
                            retryWithStream(null)
                            true
                        }
                    }
                }
                else -> {
                    isHandled = true
                    reloadStream(true)
                }
            }
        } else if (cause is MediaCodecDecoderException) {
            errorReported = false
            isHandled = true
            reload(true)
        } else if (cause is HttpDataSourceException) {
            errorReported = false
            isHandled = notifyHttpError(cause)
        } else if (cause is ArrayIndexOutOfBoundsException) {
            errorReported = false
            isHandled = true
            reload(true)
        } else {
            errorReported = false
        }
        // Errors not tracked above are tracked by the cause's class name, or by the
        // PlaybackException's own name when it has no cause.
        if (!errorReported) {
            var errorToReport = error.cause
            if (errorToReport == null) {
                errorToReport = error
            }
            trackingHelper.trackEvent(
                null,
                null,
                Tracking.Category.PLAYER,
                Tracking.Action.PLAYBACK_ERROR,
                errorToReport.javaClass.simpleName,
                null,
                emptyMap()
            )
        }

        // Without a recovery the player is torn down and state listeners hear onPlayerError;
        // currentPlayable is kept, so reload still has a playable to load.
        if (!isHandled) {
            releasePlayer()
            for (playerStateListener in playerStateListeners) {
                playerStateListener.onPlayerError()
            }
        }
    }

    // Every pause also saves progress at the current live offset.
    override fun pause() {
        player?.playWhenReady = false
        telemetryReporter.onPausePressed()
        updateProgress(getLiveOffset())
    }

    override fun addPlayerStateListener(playerStateListener: PlayerStateListener) {
        playerStateListeners.add(playerStateListener)
    }

    override fun getTracks(trackGroupType: Int): List<MediaTrack> = mediaTrackRepository.tracks(trackGroupType)

    // -1 when there is no player, when the duration is unset (the literal is C.TIME_UNSET's
    // value), or when the position is below -1.
    override fun getPosition(): Long = if (player == null) -1L else player?.currentPosition?.takeIf {
        getDuration() != -9223372036854775807L && it >= -1
    } ?: -1L

    override fun setStreamRetryListener(streamRetryListener: StreamRetryListener?) {
        listener = streamRetryListener
    }

    // Maps each playback state to the matching state-listener call; in READY it also reports
    // startup readiness outside ads, and on play it marks content as resumed.
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
        Player.STATE_IDLE -> {
            Logger.debug(LOG_TAG, "onPlayerStateChanged -> onPlayerIdle")

            for (playerStateListener in playerStateListeners) {
                playerStateListener.onPlayerIdle(0)
            }
        }
        Player.STATE_BUFFERING -> {
            Logger.debug(LOG_TAG, "onPlayerStateChanged -> onPlayerBuffering")

            for (playerStateListener in playerStateListeners) {
                playerStateListener.onPlayerBuffering()
            }
        }
        Player.STATE_READY -> {
            Logger.debug(
                LOG_TAG,
                "onPlayerStateChanged -> ${if (playWhenReady) "onPlayerIsPlaying" else "onPlayerPaused"}"
            )

            // Content readiness is reported on every READY outside an ad, with bitrate -1 when
            // there is no video format.
            if (!adActive) {
                player?.run {
                    streamStartupTimeReporter.onContentReady(
                        videoFormat?.bitrate ?: -1,
                        totalBufferedDuration
                    )
                }
            }
            if (playWhenReady) {
                for (playerStateListener in playerStateListeners) {
                    playerStateListener.onPlayerIsPlaying()
                }
                if (!adActive) {
                    stopAdsCallback()
                    onContentResumed()
                }
            } else {
                for (playerStateListener in playerStateListeners) {
                    playerStateListener.onPlayerPaused()
                }
            }
        }
        // Completion saves progress first, then tells the playback listeners and the state
        // listeners.
        Player.STATE_ENDED -> {
            Logger.debug(LOG_TAG, "onPlayerStateChanged -> onPlayerFinished")
            handleContentComplete()

            for (playerStateListener in playerStateListeners) {
                playerStateListener.onPlayerFinished()
            }
        }
        else -> {
            /* no-op */
        }
        }
    }

    // Same as loadStream, exposed through the StreamPlayer interface.
    override fun startStream(
        playable: Playable?,
        skipAds: Boolean,
        autoPlay: Boolean,
        position: Long,
        language: String?
    ) {
        loadStream(playable, skipAds, autoPlay, position, language)
    }

    // Keeps the current player but stops it, swaps in a fresh ads loader, wraps the stored
    // baseMediaSource with the given ad URL, and prepares it at the given position; ad tracking is
    // set to type "bcff".
    override fun loadAdditionalAds(ad: String, position: Long, programInfo: ProgramBaseInfo?) {
        player?.stop()
        Logger.debug(LOG_TAG, "Load additional ads with url $ad and position $position")
        releaseAdsLoader()
        removeAdViews()

        adsLoader = imaAdsLoaderFactory.createAdsLoader(
            adEventListener,
            adErrorListener,
            gt12Content.isGt12(
                currentPlayable
            )
        )?.also {
            it.setPlayer(player)
        }

        val adsMediaSourceFactory = DefaultMediaSourceFactory(context)
        adsMediaSourceFactory.setAdsLoaderProvider(AdsLoaderProvider(this))
        adTrackingReporter.setAdType("bcff")
        prepareMediaSource(
            mediaSource = mediaSourceFactory.createAdsMediaSource(
                Uri.parse(ad),
                adsMediaSourceFactory,
                baseMediaSource,
                videoRenderer,
                adsLoader
            ),
            position = position
        )
        stopAdsCallback()

        zTracker.track(
            AdBreakEvent(
                programInfo?.programId.toString(),
                programInfo?.cid
            )
        )
        adTrackingReporter.onAdBreakLoaded("bcff")
    }

    companion object {
        /**
         * The simple class name, used as the tag for every log line here.
         */
        private val LOG_TAG: String = ExoStreamPlayer::class.java.simpleName
    }
}
