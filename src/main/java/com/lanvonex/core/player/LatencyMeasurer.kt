/*
 * Measures live-stream latency by pairing downloaded video chunks with in-stream event messages
 * and reporting the combined timings to a tracking URL. As a TransferListener, it marks a network
 * video chunk as pending when its transfer starts, at most once per configured interval, using the
 * millisecond timestamp in the chunk URL. When that transfer ends, the chunk moves into a FIFO
 * queue along with its UTC completion time. Once attachPlayer has registered it as an
 * AnalyticsListener, onMetadata parses an EventMessage payload of underscore-separated upstream
 * timestamps, discards older queued chunks and, on an exact timestamp match, sends one report.
 */
package com.lanvonex.core.player

import android.annotation.SuppressLint
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.lanvonex.core.model.WatchTrackingInfo
import app.common.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds
import tuple.ChannelProgramPair
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * The TransferListener callbacks fill pendingChunks and measurementQueue, and onMetadata drains
 * the queue, so both listener roles must be active for any report to be sent.
 */
class LatencyMeasurer(
    private val httpClient: OkHttpClient,
    private val trackingInfo: WatchTrackingInfo
) : TransferListener, AnalyticsListener {

    private val tag = this::class.java.simpleName

    /**
     * Keys are chunk last path segments marked in onTransferStart; only whether a key is present
     * is ever read.
     */
    private val pendingChunks = mutableMapOf<String, Long>()
    /**
     * Each pair holds the URL timestamp (first) and the UTC completion millis (second); onMetadata
     * assumes entries at the head have the smallest timestamps.
     */
    private val measurementQueue = LinkedList<ChannelProgramPair<Long, Long>>()
    /**
     * Starting at the epoch lets the first timestamped video chunk pass the interval check in
     * onTransferStart.
     */
    private var lastMeasurementTime = DateTime(0L)
    /**
     * Held weakly so the measurer does not keep the player alive; if it is gone, the buffer
     * duration falls back to 0.
     */
    private var playerRef: WeakReference<ExoPlayer>? = null

    /**
     * Rejects any URI whose last segment contains "audio"; otherwise it needs a Content-Type
     * header containing video/mp4, so a null source or a missing header gives false.
     */
    private fun isVideoChunk(source: DataSource?): Boolean {
        val isAudio = source?.uri?.lastPathSegment?.contains("audio") ?: false
        if (isAudio) return false

        return source?.responseHeaders?.get("Content-Type")?.contains("video/mp4") ?: false
    }

    // Reads the 13-digit millisecond timestamp that follows "ts_" in the chunk URL.
    @SuppressLint("DefaultLocale")
    private fun parseTimestamp(uri: Uri): Long? {
        // Lowercasing lets "TS_" match as well; only the first occurrence is examined.
        val uriString = uri.toString().toLowerCase()
        var index = uriString.indexOf("ts_")
        if (index < 0) return null
        var tsLength = 0
        index += 3
        // Counts consecutive digits after the prefix, e.g. "ts_1234567890123.m4s" gives 13 and
        // parses, while "ts_12345" gives 5 and returns null.
        while (uriString.length > index + tsLength && Character.isDigit(uriString[index + tsLength])) {
            tsLength++
        }
        if (tsLength != 13) return null
        return uriString.substring(index, index + tsLength).toLongOrNull()
    }

    /**
     * Called from onTransferEnd; cache or other non-network transfers are ignored.
     */
    fun queueChunkForMeasurement(uri: Uri?, isNetwork: Boolean) {
        if (!isNetwork) return

        uri?.let {
            parseTimestamp(it)?.let {
                // Only chunks registered as pending in onTransferStart are measured; each is queued once
                // because its entry is removed here.
                if (uri.lastPathSegment.isNullOrEmpty() ||
                    !pendingChunks.containsKey(uri.lastPathSegment)
                ) return

                pendingChunks.remove(uri.lastPathSegment)

                // This completion time is reported later as download_end.
                val completedAt = DateTime(DateTimeZone.UTC).millis
                measurementQueue.add(ChannelProgramPair(it, completedAt))

                Logger.log(tag, "Video chunk queued for latency measurement with ts: $it url: $uri completed at: ${DateTime(DateTimeZone.UTC).millis}")
            }
        }
    }

    /**
     * Sends a GET to eventPixel with the timings as query parameters; nothing happens if
     * eventPixel is null or not a valid HTTP URL, and the outcome is only logged on OkHttp's
     * callback thread.
     */
    fun sendLatencyData(data: LatencyData) {
        val url = trackingInfo.eventPixel?.toHttpUrlOrNull()?.newBuilder()
        url?.let {
            it.addQueryParameter("event_type", "LIVE_LATENCY")
            it.addQueryParameter("record_start", data.recordStartTS1)
            it.addQueryParameter("record_end", data.recordEndTS2)
            it.addQueryParameter("transcode_start", data.transcodeStartTS3)
            it.addQueryParameter("transcode_end", data.transcodeEndTS4)
            it.addQueryParameter("package_end", data.packageEndTS5)
            it.addQueryParameter("download_end", data.downloadEndTS6.toString())
            it.addQueryParameter("play_start", data.playStartTS7.toString())
            it.addQueryParameter("video_buffer", data.playerBufferDuration.toString())
            // Stamped at send time so the receiver can relate the other values to the device
            // clock.
            val deviceTime = DateTime(DateTimeZone.UTC).millis
            it.addQueryParameter("device_time", deviceTime.toString())

            val request = Request.Builder().url(it.build().toString()).build()
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.log(tag, "Error sending the measure data: ${e.localizedMessage}")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        Logger.log(tag, "Measure data sent correctly: ${call.request().url}")
                    } else {
                        Logger.log(tag, "Error sending the measure data: ${response.code}")
                    }
                    // Closing the response releases its connection back to the client.
                    response.close()
                }
            })
        }
    }

    /**
     * A null player is ignored; without this call onMetadata never receives events, and if it did,
     * it would return early.
     */
    fun attachPlayer(player: ExoPlayer?) {
        if (player == null) return

        playerRef = WeakReference(player).also {
            it.get()?.addAnalyticsListener(this)
        }
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        queueChunkForMeasurement(dataSpec.uri, isNetwork)
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {}

    /**
     * The interval is measured between chunk URL timestamps, not the wall clock: with an interval
     * of 30, a chunk 31 s after the last measured one is marked, one exactly 30 s after is not.
     */
    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (!isNetwork) return

        source.uri?.let { uri ->
            parseTimestamp(uri)?.let { ts ->
                val timestamp = DateTime(ts, DateTimeZone.UTC)
                if (Seconds.secondsBetween(lastMeasurementTime, timestamp).seconds > trackingInfo.latencyMeasurementIntervalSec &&
                    isVideoChunk(source)
                ) {

                    // Leaves only the inner lambda, so lastMeasurementTime is not advanced for
                    // this chunk.
                    if (uri.lastPathSegment.isNullOrEmpty()) return@let

                    pendingChunks[uri.lastPathSegment ?: ""] = 0L
                    uri.lastPathSegment?.let { path -> pendingChunks[path] = 0L }

                    // Advanced only when a chunk is actually marked, so the interval counts from
                    // the last measured chunk.
                    lastMeasurementTime = timestamp
                }
            }
        }
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
        if (playerRef == null || measurementQueue.size == 0 || metadata.length() == 0) return

        // Arrival time of the event message, reported as play_start.
        val timeOfArriving = DateTime(DateTimeZone.UTC).millis
        // Buffered duration in milliseconds, reported as video_buffer.
        val streamPosition = playerRef?.get()?.totalBufferedDuration

        // Only the first metadata entry is examined.
        val tag = metadata.get(0)
        if (tag is EventMessage) {
            if (tag.messageData.isNotEmpty()) {
                val text = String(tag.messageData, charset = Charsets.UTF_8)
                // A trailing NUL byte is stripped so it does not end up in the last field.
                val items = text
                    .run { if (last() == '\u0000') dropLast(1) else this }
                    .split("_")

                // Fields 0–4 become the record, transcode and package timestamps; field 6 is the
                // chunk timestamp, and field 5 is not used.
                if (items.size < 7 || items[6].length != 13) return

                // The last two digits of the timestamp are replaced with zeros before matching.
                val timestamp = (items[6].dropLast(2) + "00").toLongOrNull() ?: return
                var measurement = measurementQueue.peek()

                // Queue [100, 200] with event 200 drops 100 and then matches 200; event 150 drops
                // 100 and stops at 200.
                while (measurement != null && timestamp > measurement.first) {
                    measurementQueue.poll()
                    measurement = measurementQueue.peek()
                }

                measurement ?: return

                // The head chunk is newer than this event, so it stays queued for a later message.
                if (timestamp < measurement.first) return
                if (timestamp == measurement.first) {
                    measurementQueue.poll()

                    sendLatencyData(
                        LatencyData(
                            items[0], items[1], items[2], items[3], items[4],
                            measurement.second, timeOfArriving, streamPosition ?: 0L
                        )
                    )
                }
            }
        }
    }
}
