/*
 * Reports whether the device can play E-AC3 audio. It answers yes if any decoder lists the E-AC3
 * MIME type, or otherwise if ExoPlayer's AudioCapabilities for the current audio output accept
 * E-AC3 encoding.
 */
package com.lanvonex.playbacksdk.device

import android.content.Context
import android.media.AudioFormat
import android.media.MediaCodecList
import android.media.MediaFormat
import com.google.android.exoplayer2.audio.AudioCapabilities

internal class DolbyCapabilities(private val context: Context) {

    private val codecInfos by lazy { MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos }

    private fun supportsAudioEncoding(encoding: Int): Boolean {
        val provider = AudioCapabilities.getCapabilities(context.applicationContext)
        return provider.supportsEncoding(encoding)
    }

    /**
     * Encoders are skipped so only decoders count, and MIME types match ignoring case.
     */
    private fun hasCodecForType(type: String): Boolean =
        codecInfos
            .asSequence()
            .filterNot { it.isEncoder }
            .flatMap {
                it.supportedTypes.asSequence()
            }
            .any {
                it.equals(type, ignoreCase = true)
            }

    fun isDolbyAudioSupported() = hasCodecForType(MediaFormat.MIMETYPE_AUDIO_EAC3) || supportsAudioEncoding(AudioFormat.ENCODING_E_AC3)
}
