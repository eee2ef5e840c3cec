/*
 * Joins a provider's id, stream properties and subtitles with customData for licence requests;
 * every property may be null.
 */
package playables

import com.lanvonex.core.service.response.Subtitle
import com.lanvonex.playbacksdk.media.StreamProperties

/**
 * A stream from a content provider, played with the given stream properties.
 */
interface StreamPlayable {
    val providerId: String?

    val streamProperties: StreamProperties?

    val streamSubtitles: List<Subtitle>?

    /** Sent with a license request as its customData header. */
    val customData: String?
}
