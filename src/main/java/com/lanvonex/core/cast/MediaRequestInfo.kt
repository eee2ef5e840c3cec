package com.lanvonex.core.cast

import com.google.android.gms.cast.MediaInfo
import com.lanvonex.cast.api.model.CastPlayableInfo

/**
 * Holds information about mediaInfo to queue it to Cast.
 */
class MediaRequestInfo(
    val castPlayableInfo: CastPlayableInfo,
    val mediaInfo: MediaInfo
)
