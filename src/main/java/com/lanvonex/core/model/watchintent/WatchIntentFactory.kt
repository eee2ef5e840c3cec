/*
 * createWatchIntent sends LPVR timeshift params down a path that asks the backend for the
 * channel's live stream before the intent exists. Every other kind is built without any request,
 * inside a Single.fromCallable. Both paths read the cast connection when they run and share one
 * StreamTypeResolver. createFromPlayable rebuilds from a playable's own params and turns a
 * ValidationError into an IllegalStateException error of the Single, so its callers only ever get
 * an intent.
 */
package com.lanvonex.core.model.watchintent

import app.common.RatioCalculator
import app.util.ZapiImageUrlFactory
import capabilities.DevicePlaybackCapabilities
import com.lanvonex.core.player.AbstractPlaybackSource
import capabilities.Quality
import channel.ChannelData
import channelinfo.ChannelInfoRepository
import com.google.android.exoplayer2.C
import com.lanvonex.android.coremodule.util.AndroidOsProvider
import com.lanvonex.core.cast.CastWrapper
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.pin.CheckPinUseCase
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.playbacksdk.media.StreamProperties
import disk.DiskInfoProvider
import download.DownloadDataSource
import io.reactivex.Single
import playables.DownloadablePlayable
import playables.ErrorPlayable
import playables.VodPlayer
import playable.AvodPlayable
import streaming.StreamParamsProvider

/**
 * Makes the watch intent for watch-intent params: each kind of params (live, timeshift, replay,
 * recording, VOD movie, episode, trailer) its own intent, on the stream type the cast state asks
 * for; plain params of a channel play it live, or from their position of the channel's timeshift.
 * A channel that is no known one gives a validation error. The device's own timeshift of a channel
 * (LPVR) keeps the channel's live stream as far back as the free disk space allows; a recording kept
 * on the device plays from its download; an ad-funded video asks for the device's DRM and HDCP levels.
 */
class WatchIntentFactory @JvmOverloads constructor(
    private val channelInfoRepository: ChannelInfoRepository,
    private val zapiInterface: ServiceHeaderProvider,
    private val castWrapper: CastWrapper = CastWrapper(),
    private val devicePlaybackCapabilities: Lazy<DevicePlaybackCapabilities>,
    private val diskInfoProvider: DiskInfoProvider,
    private val downloadDataSource: DownloadDataSource,
    private val checkPinUseCase: CheckPinUseCase,
    private val avodService: ZapiInterface,
    private val zapiImageUrlFactory: ZapiImageUrlFactory,
    private val streamParamsProvider: StreamParamsProvider
) {
    /**
     * A single resolver over the same CastWrapper gives both paths their stream type and cast
     * stream type.
     */
    private val streamTypeResolver = StreamTypeResolver(castWrapper)

    /** The watch intent that plays [playable] again (its params), or an error when none can be made. */
    fun createFromPlayable(playable: AbstractPlaybackSource, live: Boolean): Single<WatchIntent> =
        createWatchIntent(playable.intentParams, live).map { result ->
            (result as? WatchIntentCreated)?.watchIntent ?: throw IllegalStateException("no watch intent for $playable")
        }

    /**
     * Only the LPVR path makes a request before the intent exists. Errors from that request reach
     * the caller as errors of the Single, not as a ValidationError.
     */
    fun createWatchIntent(params: WatchIntentParams, live: Boolean): Single<WatchIntentResult> =
        if (params is LpvrTimeshiftWatchIntentParam) createLpvrTimeshiftWatchIntent(params) else createOnlineWatchIntent(params, live)

    private fun createLpvrTimeshiftWatchIntent(params: LpvrTimeshiftWatchIntentParam): Single<WatchIntentResult> {
        // Reading the Lazy value here initialises the device capabilities on first use, and their
        // quality is used instead of the fixed UHD of the online path.
        val capabilities = devicePlaybackCapabilities.value
        // An unknown channel returns at once as an already completed ValidationError, so no stream
        // is requested for it.
        val channel = channelInfoRepository.getChannels().firstOrNull { it.cid == params.cid }
            ?: return Single.just(ValidationError(ChannelUnavailableError))
        // The cast state is read once, so the stream type and the intent agree on it.
        val isCasting = castWrapper.isConnected
        // LPVR never counts as Cast Connect, hence the false.
        val properties = StreamProperties(capabilities.quality, streamTypeResolver.getStreamType(isCasting, false), params.enforceClearStream,
            castStreamType = streamTypeResolver.getCastStreamType())
        // The live stream answer becomes the intent's stream. A missing start position becomes -1,
        // and the PIN timestamp is always -1 here.
        return zapiInterface.watchLive(params.cid, properties.streamType.name, properties.quality.name).map { response ->
            WatchIntentCreated(
                LpvrTimeshiftWatchIntent(
                    properties, capabilities, isCasting, null, response.streamInfo, ChannelData(channel),
                    DownloadablePlayable.LpvrTimeshiftPlayableFactory(), null, params.startPosition ?: -1L,
                    pinRequiredAtTimestampInSeconds = -1L, diskInfoProvider = diskInfoProvider, memoryDurationProvider = RatioCalculator()
                )
            )
        }
    }

    /**
     * The when runs on subscription, on the subscriber's thread. Any exception thrown in it, for
     * example from recordedProgram's blockingGet, becomes the Single's error.
     */
    private fun createOnlineWatchIntent(params: WatchIntentParams, live: Boolean): Single<WatchIntentResult> = Single.fromCallable {
        // The cast state is read at subscription, not when the Single is created.
        val isCasting = castWrapper.isConnected
        // Only VOD movie and ad-funded params carry a Cast Connect flag; every other kind counts
        // as false. For example, VodMovieWatchIntentParams with isCastConnect true resolves the
        // stream type for Cast Connect.
        val isCastConnect = (params as? VodMovieWatchIntentParams)?.isCastConnect ?: (params as? AvodWatchIntentParams)?.isCastConnect ?: false
        // Online watches always ask for UHD; only the clear-stream switch comes from the params.
        val streamProperties = StreamProperties(
            Quality.UHD,
            streamTypeResolver.getStreamType(isCasting, isCastConnect),
            params.enforceClearStream,
            castStreamType = streamTypeResolver.getCastStreamType()
        )
        // Each dedicated params kind gets its own intent. A recording first fetches its programme
        // from the backend, blocking this thread, and a failed fetch falls back to a ProgramInfo
        // holding only the id. A VOD movie or episode gets no streaming option or external stream
        // id. An ad-funded video reads the device's Widevine level, which is empty when the map
        // has no Widevine entry, and its HDCP and cast levels. Params of any other kind fall
        // through to the channel lookup.
        when (params) {
            is ReplayWatchIntentParams -> WatchIntentCreated(
                ReplayWatchIntent(streamProperties, isCasting, params.trackingObject, params.programInfo, params.startPosition, zapiInterface, params.playWhenReady)
            )
            is RecordingWatchIntentParams -> WatchIntentCreated(
                RecordingWatchIntent(streamProperties, isCasting, params.trackingObject, recordedProgram(params.recordingId), params.startPosition, zapiInterface)
            )
            is VodMovieWatchIntentParams -> WatchIntentCreated(
                VodMovieWatchIntent(streamProperties, isCasting, params.trackingObject, params.vodMovie, params.originalTerm, null, null, params.startPosition, zapiInterface)
            )
            is VodEpisodeWatchIntentParams -> WatchIntentCreated(
                VodEpisodeWatchIntent(streamProperties, isCasting, params.trackingObject, params.vodEpisodePlayableData, null, null, params.startPosition, zapiInterface)
            )
            is LocalRecordingWatchIntentParams -> WatchIntentCreated(
                LocalRecordingWatchIntent(
                    streamProperties, devicePlaybackCapabilities.value, params.trackingObject, params.offlineLocalRecording,
                    params.startPositionAfterPadding, null, ErrorPlayable.LocalRecordingPlayableFactory(), downloadDataSource,
                    AndroidOsProvider(), checkPinUseCase
                )
            )
            is AvodWatchIntentParams -> devicePlaybackCapabilities.value.let { device ->
                WatchIntentCreated(
                    AvodWatchIntent(
                        avodService, params.avodVideo, streamProperties.streamType, streamProperties.castStreamType, null,
                        params.playWhenReady, params.startPositionAfterPadding, isCasting, params.trackingObject, AvodPlayable.Factory(),
                        device.drmSecurityLevels[C.WIDEVINE_UUID].orEmpty(), device.hdcpLevel.levelName, device.castDrmLevel,
                        device.castHdcpLevel.levelName, zapiImageUrlFactory, "true", streamParamsProvider.getStreamParams(), isCastConnect
                    )
                )
            }
            is VodTrailerWatchIntentParams -> WatchIntentCreated(
                VodTrailerWatchIntent(streamProperties, isCasting, params.trackingObject, params.vodTrailerInfo, zapiInterface)
            )
            else -> {
                // Only a channel with a non-null cid can match, so params without a content id
                // always end in ChannelUnavailableError.
                val channel = channelInfoRepository.getChannels().firstOrNull { it.cid != null && it.cid == params.contentId }
                // Only live and timeshift params supply a tracking object here; plain params leave
                // it null.
                val trackingObject = (params as? LiveWatchIntentParams)?.trackingObject ?: (params as? TimeshiftWatchIntentParams)?.trackingObject
                // The checks run in order: an unknown channel fails before live or timeshift is
                // decided.
                when {
                    // Wrapped as a result, not thrown, so the caller can tell the user the channel
                    // is unavailable.
                    channel == null -> ValidationError(ChannelUnavailableError)
                    // TimeshiftWatchIntentParams always time-shift even when live is true, and
                    // plain params play live only when live is true. For example, plain params for
                    // a channel with start 5000 and live false give a timeshift from 5000, with
                    // registeredAt 0 and playWhenReady true. A registeredAt of 1000 seconds
                    // becomes 1000000 ms.
                    params is LiveWatchIntentParams || (params !is TimeshiftWatchIntentParams && live) ->
                        WatchIntentCreated(LiveWatchIntent(streamProperties, isCasting, trackingObject, channel, false, zapiInterface))
                    else -> WatchIntentCreated(
                        TimeshiftWatchIntent(
                            streamProperties, isCasting, trackingObject, channel, params.startPosition,
                            ((params as? TimeshiftWatchIntentParams)?.registeredAt ?: 0) * 1000L,
                            (params as? TimeshiftWatchIntentParams)?.playWhenReady ?: true, zapiInterface,
                            VodPlayer.PlayableFactory()
                        )
                    )
                }
            }
        }
    }

    /** The recorded programme under its title and on its channel, as the backend knows the recording; else its id alone. */
    private fun recordedProgram(id: Long): ProgramInfo = zapiInterface.getRecording(id)
        .map { ProgramInfo(id, it.recording.cid.orEmpty(), it.recording.title) }
        .onErrorReturnItem(ProgramInfo(id))
        .blockingGet()
}
