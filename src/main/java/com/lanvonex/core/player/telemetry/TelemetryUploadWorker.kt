/*
 * Sends a serialized telemetry payload as a JSON POST to a URL given in the work input. doWork
 * first injects the HTTP client through a component built on the application's component. It then
 * checks the input, sends the request synchronously and maps the outcome to a WorkManager result.
 * Failed HTTP responses and ZapiException go through retryOrFail, which retries a limited number
 * of times, while missing input or any other exception fails the work at once.
 */
package com.lanvonex.core.player.telemetry

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanvonex.core.App
import com.lanvonex.network_util.exceptions.ZapiException
import java.io.IOException
import javax.inject.Inject
import app.common.Logger
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Uploads gathered telemetry data to the tracking url passed in the input data.
 */
class TelemetryUploadWorker(
    context: Context,
    private val workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Set by inject in doWork; since it is lateinit, reading it before then throws.
     */
    @Inject
    lateinit var httpClient: OkHttpClient

    private val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    private val tag = TelemetryUploadWorker::class.java.simpleName

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        val builder = TelemetryComponent.builder()
        //we always get the applicationComponent here
        @Suppress("UnsafeCallOnNullableType")
        val component = (applicationContext as App).applicationComponent
        // This must run before sendTelemetry uses httpClient.
        builder.applicationComponent(component).build().inject(this)

        val trackingUrl = inputData.getString("tracking_url")
        val eventsData = inputData.getString("events_data_serialized")

        // Missing input fails outright instead of retrying, because a rerun gets the same input
        // data.
        if (trackingUrl.isNullOrEmpty() || eventsData.isNullOrEmpty()) {
            Logger.w(tag, "Telemetry data not sent: trackingUrl or eventsData empty")
            return Result.failure()
        }

        val resp = try {
            sendTelemetry(eventsData, trackingUrl)
        } catch (e: ZapiException) {
            Logger.e(tag, "Error sending playback telemetry data. HttpCode: ${e.httpStatus}")
            return retryOrFail()
        } catch (e: Exception) {
            Logger.e(tag, "Telemetry data not sent. Error: ${e.message}", e)
            return Result.failure()
        }

        // use closes the response whichever branch returns.
        return resp.use {
            if (resp.isSuccessful) {
                Logger.i(tag, "Telemetry data sent successfully. Code: ${resp.code}x-trace-id: ${resp.headers["x-trace-id"]}")
                Result.success()
            } else {
                Logger.e(tag, "Error sending playback telemetry data. HttpCode: ${resp.code}")
                retryOrFail()
            }
        }
    }

    /**
     * runAttemptCount starts at 0, so runs 0 through 3 retry and the fifth run fails, giving at
     * most five attempts when each one fails.
     */
    private fun retryOrFail(): Result = if (workerParams.runAttemptCount > 3) {
        Logger.w(tag, "Telemetry data couldn't be sent.")
        Result.failure()
    } else {
        Logger.e(tag, "Telemetry data not sent. Retrying... ")
        Result.retry()
    }

    /**
     * An IOException from execute reaches the generic catch in doWork and fails the work without a
     * retry.
     */
    @Throws(IOException::class)
    private fun sendTelemetry(data: String, url: String): Response {
        Logger.d(tag, "sending telemetry data: $data")
        val body = data.toRequestBody(jsonMediaType)
        val requestBuilder: Request.Builder = Request.Builder()
            .url(url)
            .post(body)
        return httpClient.newCall(requestBuilder.build()).execute()
    }
}
