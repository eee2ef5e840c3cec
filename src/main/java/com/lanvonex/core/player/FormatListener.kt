/*
 * Callback receiving a newly chosen media format together with the stream type it belongs to.
 */
package com.lanvonex.core.player

import com.google.android.exoplayer2.Format
import com.lanvonex.core.model.StreamType

interface FormatListener {
    fun onFormatChanged(streamType: StreamType, format: Format)
}
