/*
 * Checks that the latency measurer reports a live-latency pixel only for a sampled video chunk
 * whose in-band event arrives. Downloads are faked by driving the measurer's transfer callbacks
 * with mocked data sources. Events are faked by feeding it metadata that holds an event message.
 * Every report it sends is captured by an OkHttp interceptor and never leaves the device. Reports
 * go out asynchronously, so the test polls the captured list before asserting.
 */
package com.lanvonex.core.player

import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.lanvonex.core.model.WatchTrackingInfo
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LatencyMeasurerTest {
    /**
     * Written by the interceptor and read by the polling test thread, hence a concurrent list.
     */
    private val sent = CopyOnWriteArrayList<HttpUrl>()
    /**
     * Records each request URL and answers 200 with an empty JSON object, so no network is touched
     * and the measurer sees a success.
     */
    private val http = OkHttpClient.Builder().addInterceptor { chain ->
        sent += chain.request().url
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("{}".toResponseBody()).build()
    }.build()
    /**
     * The sampling interval is 10 s, and a mocked player is attached before any transfer or
     * metadata callback reaches the measurer.
     */
    private val measurer = LatencyMeasurer(http, WatchTrackingInfo(eventPixel = "http://backend.test/watch/pixel/s1", latencyMeasurementIntervalSec = 10))
        .also { it.attachPlayer(mock(ExoPlayer::class.java)) }

    /**
     * Simulates one finished chunk download: start, then end, for the same URI, with the mocked
     * source reporting that URI and the given Content-Type header.
     */
    private fun download(url: String, contentType: String) {
        val uri = Uri.parse(url)
        val source = mock(DataSource::class.java)
        `when`(source.uri).thenReturn(uri)
        `when`(source.responseHeaders).thenReturn(mapOf("Content-Type" to listOf(contentType)))
        measurer.onTransferStart(source, DataSpec(uri), true)
        measurer.onTransferEnd(source, DataSpec(uri), true)
    }

    /**
     * The event payload is underscore-separated: the report's record_start comes from its first
     * field and package_end from its fifth, while the trailing field is the timestamp matched
     * against chunk names.
     */
    private fun emsg(timestamp: String) = measurer.onMetadata(
        mock(AnalyticsListener.EventTime::class.java),
        Metadata(EventMessage("urn:latency", "1", 0, 0, "r1_r2_t3_t4_p5_x_$timestamp".toByteArray()))
    )

    /**
     * Polls every 10 ms for up to 30 s and returns silently on timeout, leaving the following
     * assertion to fail.
     */
    private fun awaitSent(count: Int) {
        val end = System.currentTimeMillis() + 30000
        while (sent.size < count && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun aSampledVideoChunkIsReportedWhenItsEventArrivesAudioAndChunksWithinTheIntervalAreNot() {
        download("http://cdn.test/live/video_ts_1700000000000.m4s", "video/mp4")
        download("http://cdn.test/live/video_ts_1700000005000.m4s", "video/mp4")
        // This chunk carries the same video/mp4 header as the others, so only its URL marks it as
        // audio.
        download("http://cdn.test/live/audio_ts_1700000020000.m4s", "video/mp4")
        download("http://cdn.test/live/video_ts_1700000030000.m4s", "video/mp4")

        // The event's last two digits are zeroed before matching.
        emsg("1700000000042")
        // 1700000000042 becomes 1700000000000, the first chunk's timestamp, so exactly one report
        // is expected.
        awaitSent(1)
        val report = sent.single()
        assertEquals("LIVE_LATENCY", report.queryParameter("event_type"))
        assertEquals("r1", report.queryParameter("record_start"))
        assertEquals("p5", report.queryParameter("package_end"))

        // Within 10 s of the sampled chunk and audio chunks were never queued; the next sample is.
        emsg("1700000005000")
        emsg("1700000020000")
        emsg("1700000030000")
        // 1700000005000 is only 5 s after the sampled chunk and 1700000020000 names the audio
        // chunk, so only 1700000030000, 30 s later, adds a report.
        awaitSent(2)
        // Exactly two: neither the 5 s event nor the audio event produced a report.
        assertEquals(2, sent.size)
    }
}
