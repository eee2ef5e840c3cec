/*
 * Builds a cast load request in two steps. First, the injected mapper turns the source, the
 * config's value for that source and the muted flag into a MediaRequestInfo asynchronously. Then
 * the device-store call wraps that info with autoplay and the start position.
 */
package com.lanvonex.core.cast

import cast.CastConfig
import castdevice.CastDeviceStore
import castmedia.MediaLoadRequestParams
import com.google.android.gms.cast.MediaLoadRequestData
import io.reactivex.Single

/**
 * Builds the [MediaLoadRequestData] for casting a playable.
 */
class MediaLoadRequestProvider(
    private val mediaRequestInfoMapper: CastManager,
    private val buildMediaLoadRequestDataUseCase: CastDeviceStore,
    private val gt12Content: CastConfig
) {

    private fun createLoadRequest(
        mediaInfo: MediaRequestInfo,
        params: CastParams
    ): MediaLoadRequestData {
        return buildMediaLoadRequestDataUseCase(
            MediaLoadRequestParams(
                autoplay = params.autoplay,
                info = mediaInfo.mediaInfo,
                castPlayableInfo = mediaInfo.castPlayableInfo,
                startPositionMillis = params.startPositionMillis
            )
        )
    }

    /**
     * Prepares the load request for the given [params].
     */
    fun createLoadRequest(params: CastParams): Single<MediaLoadRequestData> {
        // The private overload runs inside map, so it runs only after the mapper's Single
        // succeeds. An error from the mapper passes through without a request being built.
        return mediaRequestInfoMapper(
            params.playable,
            gt12Content(params.playable),
            params.muted
        ).map { mediaInfo -> createLoadRequest(mediaInfo, params) }
    }
}
