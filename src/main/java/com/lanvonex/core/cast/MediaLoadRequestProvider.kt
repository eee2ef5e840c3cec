package com.lanvonex.core.cast

import castcontent.CastConfig
import castmedia.CastDeviceStore
import castmedia.MediaLoadRequestParams
import com.google.android.gms.cast.MediaLoadRequestData
import ql.y_2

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
        // The autoplay flag and start position come from the caller's params, not from the
        // playable.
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
    fun load(params: CastParams): y_2<MediaLoadRequestData> {
        // The config is computed from the same playable first and passed to the mapper along with
        // the muted flag. The load request is built only from the mapper's result, using the
        // original params.
        return mediaRequestInfoMapper(
            params.playable,
            gt12Content(params.playable),
            params.muted
        ).x { mediaInfo -> createLoadRequest(mediaInfo, params) }
    }
}
