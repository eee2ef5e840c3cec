/*
 * Exercises the watch manager against a backend server started in-process, with real Retrofit and
 * OkHttp and mocks only for reporters that would need more of the app. Each live watch asks the
 * session service for a stream, then makes the result the current playable and publishes it.
 * Meanwhile the interaction tracker posts a tracking event to the same server through the same
 * OkHttp client. These posts and the stop request finish asynchronously, so tests poll the
 * server's store or the stream URL, and teardown waits for running calls before stopping the
 * server.
 */
package com.lanvonex.core.service.retrofit

import android.content.Context
import app.core.ids.AppPrefs
import app.core.ids.StreamSettingsCache
import app.pin.PinInputStateHolder
import backend.BackendServer
import capabilities.Quality
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.player.StreamStartupTimeReporter
import com.lanvonex.core.player.telemetry.TelemetryReporter
import com.lanvonex.core.player.tracking.InteractionTracker
import com.lanvonex.core.provider.ThreadScheduler
import com.lanvonex.core.provider.ZapiUrlProvider
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.playbacksdk.media.StreamProperties
import json.GsonProvider
import network.ZapiErrorMapper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playables.VodPlayer
import playback.PlaybackStore
import recorder.AnalyticsTracker
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timeshift.PlaybackState

@RunWith(RobolectricTestRunner::class)
class WatchManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the OS pick a free port, and baseUrl gives the address that was chosen.
     */
    private val server = BackendServer.start(0)
    private val http = OkHttpClient()
    private val api = Retrofit.Builder()
        .baseUrl(server.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ServiceHeaderProvider::class.java)
    /**
     * Makes the analytics tracker send its events to this test's server.
     */
    private val urlProvider = mock(ZapiUrlProvider::class.java).also {
        `when`(it.createDefaultHttpUrl()).thenReturn(server.baseUrl().toHttpUrl())
    }
    private val errors = ZapiErrorMapper(GsonProvider.get())
    /**
     * Only the context, the API, preferences, a scheduler and the error mapper are supplied;
     * everything else is null.
     */
    private val sessionService = SessionService(
        context, api, AppPrefs(context.getSharedPreferences("watch-test", Context.MODE_PRIVATE)), null, null, null,
        null, null, null, ThreadScheduler(), null, null, null, null, null, null, null, errors, null, null, null, null, null, null,
        null, null, null, null, null, null
    )
    /**
     * Startup-time and telemetry reporting and the tracking helper are mocked, so only interaction
     * tracking reaches the server.
     */
    private val watchManager = WatchManager(
        sessionService, PlaybackState(), null, mock(TrackingHelper::class.java),
        mock(StreamStartupTimeReporter::class.java), mock(TelemetryReporter::class.java), PlaybackHandler(sessionService),
        errors, null, VodPlayer.PlayableFactory(), null, InteractionTracker(AnalyticsTracker(http, urlProvider)),
        PlaybackStore(StreamSettingsCache()), PinInputStateHolder()
    )

    @After
    fun stopServer() {
        // Tracker posts still running on the shared client would otherwise hit a stopped server;
        // this loop has no timeout.
        while (http.dispatcher.runningCallsCount() > 0) Thread.sleep(20)
        server.stop()
    }

    private fun watchLive(cid: String) = watchManager.watch(
        LiveWatchIntent(StreamProperties(Quality.FHD, StreamType.UNKNOWN, false), false, null, Channel(cid), false, api)
    ).blockingGet()

    /**
     * Executes synchronously and closes the response, returning only its status code.
     */
    private fun status(url: String) = http.newCall(Request.Builder().url(url).build()).execute().use { it.code }

    /**
     * Returns after 30 s even if the condition never held; the caller's assertion then reports the
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun eachWatchedChannelBecomesTheCurrentPlayableWithItsServedStream() {
        val news = watchLive("news24").streamUrl
        assertEquals(news, watchManager.currentPlayable.streamUrl)
        val cinema = watchLive("cinema").streamUrl

        assertNotEquals(news, cinema)
        // The first value the observable yields is already the cinema stream, not the news stream.
        assertEquals(cinema, watchManager.playableObservable.blockingFirst().get().streamUrl)
        // The served stream URL answers while the channel is being watched.
        assertEquals(200, status(cinema))
        // Each watch posts one tracking event, and the posting is asynchronous.
        waitFor { server.store().trackingEvents().size == 2 }
        val requests = server.store().trackingEvents().map { it.kind to it.fields["user_interaction"] }
        // Both events come from watch requests with the default interaction.
        assertEquals(List(2) { "STREAM_REQUEST" to listOf("default") }, requests)
    }

    @Test
    fun stopCallsTheStreamsStopUrl() {
        val stream = watchLive("news24").streamUrl
        assertEquals(200, status(stream))

        // Clears the current playable at once, while the stream's stop reaches the server
        // asynchronously.
        watchManager.stop()

        assertNull(watchManager.currentPlayable)
        // The stream URL answers 404 once the server has handled the stop.
        waitFor { status(stream) == 404 }
        assertEquals(404, status(stream))
    }
}
