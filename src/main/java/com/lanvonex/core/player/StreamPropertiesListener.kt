/*
 * A listener with a single callback that receives a StreamProperties value.
 */
package com.lanvonex.core.player

import com.lanvonex.playbacksdk.media.StreamProperties

interface StreamPropertiesListener {

    fun onStreamProperties(streamProperties: StreamProperties)
}
