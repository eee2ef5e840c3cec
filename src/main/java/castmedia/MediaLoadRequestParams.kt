package castmedia

import com.google.android.gms.cast.MediaInfo
import com.lanvonex.cast.api.model.CastPlayableInfo

/**
 * What a Cast load request is built from.
 */
class MediaLoadRequestParams(
    val autoplay: Boolean,
    val info: MediaInfo,
    val castPlayableInfo: CastPlayableInfo,
    val startPositionMillis: Long
)
