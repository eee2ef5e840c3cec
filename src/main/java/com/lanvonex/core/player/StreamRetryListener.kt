/*
 * Callback for retrying a failed playback with other stream properties.
 */
package com.lanvonex.core.player

import com.lanvonex.playbacksdk.media.StreamProperties

/**
 * Asked to load the stream again after a playback failure, with other stream properties (null:
 * the same ones).
 */
interface StreamRetryListener {
    /**
     * A null argument retries with the same properties.
     */
    fun onRetry(properties: StreamProperties?)
}
