package playables

import com.lanvonex.playbacksdk.media.StreamProperties

/**
 * A stream from a content provider, played with the given stream properties.
 */
interface StreamPlayable {
    val providerId: String?

    val streamProperties: StreamProperties?
}
