package com.lanvonex.core.player

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.ForwardingAudioSink

/**
 * This AudioSink will not accept ec-3 audio at all.
 */
class Ec3BlockingAudioSink(sink: AudioSink?) : ForwardingAudioSink(sink!!) {
    /**
     * Any format whose codecs string contains "ec-3" is reported as unsupported, whatever the wrapped
     * sink says. All other formats are decided by the wrapped sink.
     */
    override fun supportsFormat(format: Format): Boolean {
        return if (format.codecs?.contains("ec-3") == true) false else super.supportsFormat(
            format
        )
    }
}
