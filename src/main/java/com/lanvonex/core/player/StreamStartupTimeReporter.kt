/*
 * Measures how long a stream takes to start and reports it once to an event pixel URL.
 * onWatchRequested starts a fresh Metrics record with the trigger time. Later callbacks fill in
 * the URL-received, ad-start and content-start times, plus bitrate and buffer size.
 * onContentStarted then sends everything as query parameters in an asynchronous OkHttp GET. Calls
 * made before onWatchRequested are lost when it replaces the record, and values recorded after the
 * first onContentStarted are never sent.
 */
package com.lanvonex.core.player

import com.lanvonex.core.model.WatchTrackingInfo
import app.common.Logger
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import time.Clock

class StreamStartupTimeReporter(
    private val httpClient: OkHttpClient,
    private val timeProvider: Clock
) {
    private val tag: String = StreamStartupTimeReporter::class.java.simpleName

    /**
     * onWatchRequested replaces this record rather than clearing it. A zero timestamp means that
     * step has not been recorded yet, which the early returns below rely on.
     */
    private var metrics = Metrics()

    /**
     * adsExpected only steers onContentStarted and is not sent in the URL.
     */
    private data class Metrics(
        val triggeredTime: Long = 0,

        var eventPixelUrl: String? = null,
        var urlReceivedTimeMs: Long = 0,

        var adsExpected: Boolean = false,
        var adsStartedTimeMs: Long = 0,
        var contentStartedTimeMs: Long = 0,
        var bitrateKbps: Int = 0,
        var bufferedDurationMs: Long = 0
    )

    private fun buildStartupUrl(): HttpUrl? {
        // Without an event pixel URL there is nothing to report to
        val eventPixelUrl = metrics.eventPixelUrl ?: return null

        // A string that OkHttp cannot parse as an http or https URL also cancels the report.
        val parsedUrl = eventPixelUrl.toHttpUrlOrNull() ?: return null

        return parsedUrl.newBuilder()?.run {
            // Unrecorded steps go out as 0, for example ads_started_ts=0 when ads were neither
            // expected nor started.
            addQueryParameter("event_type", "STREAM_STARTUP")
            addQueryParameter("triggered_ts", metrics.triggeredTime.toString())
            addQueryParameter("url_received_ts", metrics.urlReceivedTimeMs.toString())
            addQueryParameter("ads_started_ts", metrics.adsStartedTimeMs.toString())
            addQueryParameter("content_started_ts", metrics.contentStartedTimeMs.toString())
            addQueryParameter("bitrate", metrics.bitrateKbps.toString())
            addQueryParameter("buffered_duration", metrics.bufferedDurationMs.toString())
            build()
        }
    }

    private fun sendMetrics() {
        val httpUrl = buildStartupUrl() ?: return

        val request = Request.Builder()
            .url(httpUrl)
            .build()

        Logger.info(tag, "Sending stream startup data: ${request.url}")

        // enqueue runs the call on OkHttp's dispatcher threads, so sendMetrics returns at once and
        // the callbacks below do not run on the caller's thread.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    val sentRequest = call.request()
                    Logger.info(tag, "Stream startup data sent: ${sentRequest?.url}")
                } else {
                    Logger.info(tag, "Sending stream startup data unsuccessful: ${response.code}")
                }
                // Closing the response releases its connection, so it is done on both the success
                // and the error path.
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Logger.info(tag, "Sending stream startup data failed: $e")
            }
        })
    }

    fun markAdsExpected() {
        metrics.adsExpected = true
        Logger.debug(tag, "Ads expected")
    }

    fun onAdsStarted() {
        // Ignore if ads have already started
        if (metrics.adsStartedTimeMs != 0L) return

        metrics.adsStartedTimeMs = timeProvider.now()
        Logger.debug(tag, "Ads started: ${metrics.adsStartedTimeMs}")
    }

    fun onContentStarted() {
        // Ignore if content has already started
        if (metrics.contentStartedTimeMs != 0L) return

        metrics.contentStartedTimeMs = timeProvider.now()

        // Ads were expected but no ad start was recorded: use the content started time instead
        if (metrics.adsExpected && metrics.adsStartedTimeMs == 0L) {
            // With ads expected but never started, ads_started_ts therefore equals
            // content_started_ts.
            metrics.adsStartedTimeMs = metrics.contentStartedTimeMs
        }

        // Sends at most once per record, because the early return above stops any second content
        // start.
        sendMetrics()
    }

    fun onContentReady(bitrateBps: Int, bufferMs: Long) {
        // Negative bitrates clamp to 0 and integer division truncates, so 2499999 bps becomes 2499
        // kbps. This must run before onContentStarted for the values to be included in the report.
        metrics.bitrateKbps = maxOf(0, bitrateBps) / 1000
        metrics.bufferedDurationMs = bufferMs

        Logger.debug(tag, "Content ready: bitrateBps=$bitrateBps bufferMs=$bufferMs")
    }

    fun onWatchRequested() {
        metrics = Metrics(triggeredTime = timeProvider.now())
        Logger.debug(tag, "Watch requested: ${metrics.triggeredTime}")
    }

    fun onWatchReceived(info: WatchTrackingInfo?) {
        metrics.urlReceivedTimeMs = timeProvider.now()
        // A null info or a missing pixel leaves eventPixelUrl null, so no report is sent for this
        // watch.
        metrics.eventPixelUrl = info?.eventPixel
        Logger.debug(tag, "Watch received: ${metrics.urlReceivedTimeMs}")
    }
}
