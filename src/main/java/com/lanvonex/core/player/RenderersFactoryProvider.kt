/*
 * Chooses a RenderersFactory per playable. Only for one provider id on one device model does it
 * return a factory whose audio sink rejects any format with a codecs string containing "ec-3".
 * Every other case returns null, and the player then keeps its default renderers.
 */
package com.lanvonex.core.player

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.audio.AudioSink
import com.lanvonex.core.model.DeviceIdentifier
import playables.ExternalPlayable
import playables.StreamPlayable
import playables.SubtitledPlayable

class RenderersFactoryProvider(
    private val context: Context,
    private val deviceIdentifier: DeviceIdentifier
) {

    fun getRenderersFactory(playable: AbstractPlaybackSource): RenderersFactory? {
        // The provider id can come from three playable types. Any other playable yields null and
        // can never match below.
        val tenantId = when (playable) {
            is StreamPlayable -> playable.providerId
            is SubtitledPlayable -> playable.providerId
            is ExternalPlayable -> playable.providerId
            else -> null
        }
        // Both the provider id and the device model must match these exact strings for the custom
        // factory to be used.
        if (tenantId != null && tenantId == "rakuten_tv" && deviceIdentifier.deviceModel == "DIW387 1U1") {
            return Ec3BlockingRenderersFactory(context.applicationContext)
        }
        return null
    }

    /**
     * Wraps the default audio sink in Ec3BlockingAudioSink, so formats with a codecs string
     * containing "ec-3" are reported as unsupported. All other formats are still decided by the
     * default sink.
     */
    class Ec3BlockingRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
        override fun buildAudioSink(
            context: Context,
            enableFloatOutput: Boolean,
            enableAudioTrackPlaybackParams: Boolean,
            enableOffload: Boolean
        ): AudioSink {
            return Ec3BlockingAudioSink(
                super.buildAudioSink(
                    context,
                    enableFloatOutput,
                    enableAudioTrackPlaybackParams,
                    enableOffload
                )
            )
        }
    }

}
