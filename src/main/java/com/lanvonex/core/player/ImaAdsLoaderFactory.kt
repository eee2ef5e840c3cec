/*
 * Builds IMA ads loaders that all share one settings object. That object is made once per factory,
 * with the ad language copied from the locale provider. Each call wires in the given event and
 * error listeners and limits ad media to the MP4 video and audio MIME types. When metadata is
 * enabled, it also drops the ad UI.
 */
package com.lanvonex.core.player

import android.content.Context

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.util.MimeTypes

import locale.LocaleProvider

class ImaAdsLoaderFactory(private val context: Context, localeProvider: LocaleProvider) {
    /**
     * The language is read once, when the factory is built, so a later locale change does not
     * reach loaders from this factory.
     */
    private val settings = ImaSdkFactory.getInstance().createImaSdkSettings().apply {
        language = localeProvider.locale.language
    }

    fun createAdsLoader(
        adEventListener: AdEvent.AdEventListener,
        adErrorListener: AdErrorEvent.AdErrorListener,
        enableMetadata: Boolean
    ): ImaAdsLoader {
        val videoFormats = listOf(MimeTypes.VIDEO_MP4, MimeTypes.AUDIO_MP4)

        return ImaAdsLoader.Builder(context)
            .apply {
                setImaSdkSettings(settings)
                setAdMediaMimeTypes(videoFormats)
                setAdEventListener(adEventListener)
                setAdErrorListener(adErrorListener)
                if (enableMetadata) {
                    // An empty set hides the ad UI elements
                    setAdUiElements(emptySet())
                }
            }
            .build()
    }
}
