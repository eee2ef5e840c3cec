/*
 * Exercises the live watch flow against BackendServer: LiveWatchIntent asks the server for a
 * stream of a channel, and a plain OkHttpClient then fetches the stream and stop URLs it returned.
 * The two Retrofit and OkHttp clients share only the server, which is started per test and stopped
 * after it. The tests check that streams are distinct per channel and served as MP4 until stopped,
 * and that an unknown channel maps to ERROR_NOT_FOUND.
 */
package backend

import capabilities.Quality
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.playbacksdk.media.StreamProperties
import json.GsonProvider
import network.ZapiErrorMapper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class WatchEndpointsTest {
    private val server = BackendServer.start(0)
    private val api = Retrofit.Builder()
        .baseUrl(server.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ServiceHeaderProvider::class.java)
    /**
     * A bare client for raw GETs on the returned URLs, outside the service interface.
     */
    private val http = OkHttpClient()
    /**
     * Full HD with StreamType.UNKNOWN and the flag off; every live request here uses these same
     * properties.
     */
    private val progressive = StreamProperties(Quality.FHD, StreamType.UNKNOWN, false)

    @After
    fun stopServer() = server.stop()

    /**
     * Builds and runs a live intent for one channel id over the Retrofit service; the returned
     * Single yields the stream result or fails.
     */
    private fun watchLive(cid: String) =
        LiveWatchIntent(progressive, false, null, Channel(cid), false, api).execute()

    @Test
    fun eachChannelPlaysItsOwnServedStreamUntilItIsStopped() {
        val news = watchLive("news24").blockingGet()
        val cinema = watchLive("cinema").blockingGet()
        // Two channels must not share one stream URL.
        assertNotEquals(news.streamUrl, cinema.streamUrl)

        http.newCall(Request.Builder().url(news.streamUrl).build()).execute().use { response ->
            assertEquals("video/mp4", response.header("Content-Type"))
            // In an MP4 file bytes 4 to 7 hold the first box type, so reading those four bytes as
            // ASCII checks that the body really is MP4 and not just labelled so.
            assertEquals("ftyp", String(response.body!!.bytes(), 4, 4, Charsets.US_ASCII))
        }

        // Calling the stop URL ends the stream; the response is closed at once because only the
        // side effect matters.
        http.newCall(Request.Builder().url(news.streamInfo.stopUrl!!).build()).execute().close()
        // After the stop, the same stream URL answers 404, and use closes that response too.
        assertEquals(404, http.newCall(Request.Builder().url(news.streamUrl).build()).execute().use { it.code })
    }

    @Test
    fun unknownChannelGivesNotFoundCode() {
        val error = watchLive("nope").test().await().errors().single()
        assertEquals(Exchange.ERROR_NOT_FOUND, ZapiErrorMapper(GsonProvider.get()).mapError(error).code)
    }
}
