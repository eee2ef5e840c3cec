/*
 * Builds a PlayerMediaSourceFactory with real data sources, a DRM session factory and a download
 * index over a standalone database. It checks that the stream type picks the media source class.
 * It also checks that the media item carries the DRM scheme, the licence URI and the subtitle
 * selection flags. The CacheProvider is an empty object, so only the interface's own defaults
 * apply.
 */
package com.lanvonex.core.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.service.response.Subtitle
import download.DownloadDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerMediaSourceFactoryTest {

    @Test
    fun dashStreamsGetADashSourceWithTheirDrmSchemeOthersAProgressiveOne() {
        val context = RuntimeEnvironment.getApplication()
        // Both the factory and the DRM session factory get this same provider.
        val dataSources = DataSourceFactoryProvider(context)
        val factory = PlayerMediaSourceFactory(
            dataSources,
            object : app.rx.optional.CacheProvider {},
            DownloadDataSource(DefaultDownloadIndex(StandaloneDatabaseProvider(context))),
            DrmSessionManagerFactory(dataSources)
        )

        // A Widevine DASH URL with a licence URL.
        val widevine = factory.createMediaSource("http://127.0.0.1/a.mpd", "http://127.0.0.1/license", StreamType.DASH_WIDEVINE)
        assertTrue(widevine is DashMediaSource)
        // Both configurations must be present for a DRM stream, or the !! throws.
        val drm = widevine.mediaItem.localConfiguration!!.drmConfiguration!!
        assertEquals(C.WIDEVINE_UUID, drm.scheme)
        assertEquals("http://127.0.0.1/license", drm.licenseUri.toString())

        // An unknown type with no licence gives a progressive source.
        val plain = factory.createMediaSource("http://127.0.0.1/a.mp4", null, StreamType.UNKNOWN)
        assertTrue(plain is ProgressiveMediaSource)
        assertNull(plain.mediaItem.localConfiguration!!.drmConfiguration)

        // A forced subtitle is marked forced, an optional one default.
        val subtitles = listOf(Subtitle("http://127.0.0.1/de.vtt", "vtt", "de", true), Subtitle("http://127.0.0.1/en.vtt", "vtt", "en"))
        // Subtitles are passed as a named argument, with the other arguments matching the plain
        // call.
        val subtitled = factory.createMediaSource("http://127.0.0.1/a.mp4", null, StreamType.UNKNOWN, subtitles = subtitles)
        // The flags follow the list order: the first subtitle, marked forced, then the optional
        // one.
        assertEquals(listOf(C.SELECTION_FLAG_FORCED, C.SELECTION_FLAG_DEFAULT), subtitled.mediaItem.localConfiguration!!.subtitleConfigurations.map { it.selectionFlags })
    }
}
