/*
 * Turns a playable and its watch URL into an ExoPlayer MediaSource, adding DRM settings,
 * side-loaded subtitles and license request headers to the MediaItem. createForPlayable picks the
 * inputs from the playable's concrete type and passes them to createMediaSource. That method
 * builds the item and hands it to a DefaultMediaSourceFactory backed by the provider's data
 * sources. createAdsMediaSource separately wraps an existing content source for ad insertion and
 * returns null unless all its inputs are present.
 */
package com.lanvonex.core.player

import android.net.Uri
import app.rx.optional.CacheProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.MimeTypes
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.service.response.Subtitle
import download.DownloadDataSource
import playables.DownloadablePlayable
import playables.ErrorPlayable
import playables.StreamPlayable
import playables.SubtitledPlayable
import app.player.PlayerVideoView

class PlayerMediaSourceFactory(
    private val dataSourceFactoryProvider: DataSourceFactoryProvider,
    private val cacheProvider: CacheProvider,
    private val downloadDataSource: DownloadDataSource,
    private val drmSessionManagerFactory: DrmSessionManagerFactory
) {

    fun createForPlayable(playable: Playable, url: WatchUrl?, transferListener: TransferListener?): MediaSource? {
        // Runs before the type dispatch for every playable, including error and downloaded ones;
        // its result is not used here.
        drmSessionManagerFactory.createForPlayable(playable, url)

        // Branch order matters: if a playable matches both StreamPlayable and SubtitledPlayable,
        // the StreamPlayable branch wins and uses streamSubtitles and customData.
        return when (playable) {
            is ErrorPlayable -> playable.throwError()
            is DownloadablePlayable -> {
                // Downloaded content is prepared through the download data source, and the
                // function returns null instead of a MediaSource.
                downloadDataSource.prepare(playable.download.id)
                null
            }
            is StreamPlayable -> createMediaSource(
                url?.url, url?.licenseUrl, playable.streamType,
                transferListener, playable.streamSubtitles, playable.customData
            )
            is SubtitledPlayable -> createMediaSource(
                url?.url, url?.licenseUrl, playable.streamType,
                transferListener, playable.subtitles, null
            )
            else -> {
                // Any other playable gets neither subtitles nor custom data.
                createMediaSource(
                    url?.url, url?.licenseUrl, playable.streamType,
                    transferListener, null, null
                )
            }
        }
    }

    fun createMediaSource(
        url: String?,
        licenseUrl: String?,
        type: StreamType,
        transferListener: TransferListener? = null,
        subtitles: List<Subtitle>? = null,
        customData: String? = null
    ): MediaSource {
        val mediaItem = MediaItem.Builder().apply {
            // A null URL becomes an empty Uri instead of failing at this point.
            setUri(Uri.parse(url ?: ""))
            setMimeType(
                when (type) {
                    // All three DASH variants get the MPD mime type; every other stream type is
                    // marked as unknown video.
                    StreamType.DASH,
                    StreamType.DASH_WIDEVINE,
                    StreamType.DASH_PLAYREADY -> MimeTypes.APPLICATION_MPD
                    else -> MimeTypes.VIDEO_UNKNOWN
                }
            )

            // DRM is set up only when a license URL exists, and then always in multi-session mode.
            if (licenseUrl != null) {
                setDrmLicenseUri(licenseUrl)
                setDrmMultiSession(true)
                // Only the two DASH DRM types get a scheme UUID; any other type gets null even
                // when a license URL is present.
                setDrmUuid(
                    when (type) {
                        StreamType.DASH_WIDEVINE -> C.WIDEVINE_UUID
                        StreamType.DASH_PLAYREADY -> C.PLAYREADY_UUID
                        else -> null
                    }
                )
            }

            // With null subtitles the list is empty, so the item carries no side-loaded subtitles.
            val subtitleConfigurations = subtitles?.map {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse(it.url))
                    .setMimeType(
                        when {
                            // Substring tests checked in order, so a format string containing both
                            // "vtt" and "ttml" maps to WebVTT.
                            it.format.contains("vtt") -> MimeTypes.TEXT_VTT
                            it.format.contains("ttml") -> MimeTypes.APPLICATION_TTML
                            else -> MimeTypes.TEXT_UNKNOWN
                        }
                    )
                    .setSelectionFlags(
                        if (it.forced) {
                            // A subtitle with forced true gets the forced flag, and one with
                            // forced false gets the default flag.
                            C.SELECTION_FLAG_FORCED
                        } else {
                            C.SELECTION_FLAG_DEFAULT
                        }
                    )
                    .setLanguage(it.language)
                    .build()
            } ?: emptyList()
            setSubtitleConfigurations(subtitleConfigurations)

            // The header map is set even when empty; custom data goes to the license server under
            // one fixed header name.
            val requestHeaders: MutableMap<String, String> = HashMap()
            if (customData != null) {
                requestHeaders["http-header-customData"] = customData
            }
            setDrmLicenseRequestHeaders(requestHeaders)
        }.build()

        // Each call builds a fresh data source factory, so the given transfer listener applies
        // only to this source.
        return DefaultMediaSourceFactory(dataSourceFactoryProvider.createDataSourceFactory(transferListener)).createMediaSource(mediaItem)
    }

    fun createAdsMediaSource(
        adTagUrl: Uri?,
        mediaSourceFactory: DefaultMediaSourceFactory,
        contentMediaSource: MediaSource?,
        adViewProvider: PlayerVideoView?,
        adsLoader: ImaAdsLoader?
    ): MediaSource? {

        // Any missing input yields null. For example, a non-null ad tag with a null adsLoader
        // returns null, and the content source is not returned as a fallback.
        adTagUrl ?: return null
        contentMediaSource ?: return null
        adsLoader ?: return null
        adViewProvider ?: return null

        // The ad tag URI is used twice: once as the request for the ad tag and once as the ads
        // identifier.
        val adTagDataSpec = DataSpec.Builder().setUri(adTagUrl).build()
        return AdsMediaSource(
            contentMediaSource,
            adTagDataSpec,
            adTagDataSpec.uri,
            mediaSourceFactory,
            adsLoader,
            adViewProvider
        )
    }
}
