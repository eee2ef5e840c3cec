/*
 * A provider's id, stream properties and subtitles, each of which may be null.
 */
package playables

import com.lanvonex.core.service.response.Subtitle
import com.lanvonex.playbacksdk.media.StreamProperties

/**
 * A provider's stream that comes with its own subtitles.
 */
interface SubtitledPlayable {
    val providerId: String?

    val streamProperties: StreamProperties?

    val subtitles: List<Subtitle>?
}
