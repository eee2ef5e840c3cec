/*
 * Unit-tests the stream selector's choice of quality and DASH DRM scheme. The capabilities manager
 * is mocked, so each test states the device's capabilities itself. A minimal playable stub
 * supplies only the stream properties that the step-down logic reads. One test covers the first
 * choice for a provider stream, and the other covers the descending ladder used to pick a lower
 * configuration.
 */
package com.lanvonex.core.player

import capabilities.DevicePlaybackCapabilities
import capabilities.HdcpLevel
import capabilities.Quality
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.playbacksdk.device.PlaybackCapabilitiesManager
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import playables.StreamPlayable

@RunWith(RobolectricTestRunner::class)
class PlaybackStreamSelectorTest {
    /**
     * Mocked; createCapabilities gives an answer only where a test stubs it.
     */
    private val capabilitiesManager = mock(PlaybackCapabilitiesManager::class.java)
    private val selector = PlaybackStreamSelector(DeviceIdentifier(DeviceIdentifier.Type.ANDROID_BIGSCREEN), capabilitiesManager)

    /**
     * A playable whose only varying state is its stream properties. Every other member is an inert
     * constant, copyWithPosition returns the same instance, and fetchProgramInfo never emits.
     */
    private class Source(override val streamProperties: StreamProperties?) :
        AbstractPlaybackSource(StreamInfo(), StreamType.DASH, StreamType.DASH, isPaused = false, isDrm = true), StreamPlayable {
        override val providerId = "rakuten_tv"
        override val streamSubtitles = null
        override val customData = null
        override val isRestartable = false
        override fun isLoaded() = true
        override fun setWatchUrl(url: String) {}
        override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long) = this
        override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> = Single.never()
        override fun buildIntentParams(params: Long?) = WatchIntentParams("m1", params)
        override val streamUrl = ""
        override val channelId = ""
        override val recordingId = ""
    }

    @Test
    fun providerStreamOnHdcp21IsCappedAtFhdAndPrefersPlayReady() {
        // The device reaches UHD and supports plain, Widevine and PlayReady DASH, but its current
        // HDCP level is 2.1.
        `when`(capabilitiesManager.createCapabilities()).thenReturn(
            DevicePlaybackCapabilities(
                Quality.UHD, setOf(StreamType.DASH, StreamType.DASH_WIDEVINE, StreamType.DASH_PLAYREADY), "ttml",
                emptyMap(), HdcpLevel.HDCP_V2_1, true, StreamType.DASH_WIDEVINE, "L3", HdcpLevel.HDCP_V2_2
            )
        )

        val properties = selector.createStreamProperties(provider = "rakuten_tv", widevine = true)

        // Quality drops from the device's UHD to FHD, PlayReady is chosen although Widevine is
        // also supported, and the third property comes out true.
        assertEquals(StreamProperties(Quality.FHD, StreamType.DASH_PLAYREADY, true), properties)
    }

    @Test
    fun lowerStreamStepsDownOneConfigurationUntilTheLowest() {
        val fhdPlayReady = Source(StreamProperties(Quality.FHD, StreamType.DASH_PLAYREADY, false))
        val sdWidevine = Source(StreamProperties(Quality.SD, StreamType.DASH_WIDEVINE, false))

        // From FHD PlayReady the next step keeps FHD, switches to Widevine and keeps the false
        // flag.
        assertEquals(StreamProperties(Quality.FHD, StreamType.DASH_WIDEVINE, false), selector.getLowerStreamProperties(fhdPlayReady))
        // SD Widevine is the bottom of the ladder, so there is nothing lower and null is returned.
        assertNull(selector.getLowerStreamProperties(sdWidevine))
    }
}
