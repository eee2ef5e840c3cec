/*
 * Writes ExoPlayer analytics callbacks to the app log, mostly at debug level, with warnings for
 * audio underruns and errors for playback, DRM and load failures. Most lines carry the value of
 * timeFormatter.elapsed() in brackets, and the timeline lines also use it to format durations.
 * Audio and video callbacks for enabling, disabling, decoder setup and input format changes each
 * pass the track type to one shared helper. Only video format changes go beyond the log: they are
 * also sent to the optional FormatListener along with the stream type given at construction. The
 * period and window fields are scratch objects that every timeline read overwrites.
 */
package com.lanvonex.core.player

import android.annotation.SuppressLint
import app.common.Logger
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.lanvonex.core.model.StreamType
import java.io.IOException
import java.util.Locale
import kotlin.math.min

/**
 * streamType is never used for logging; it is only passed on to listener. With a null listener,
 * format changes are only logged.
 */
class PlayerAnalyticsLogger(
    private val streamType: StreamType,
    private val listener: FormatListener?,
) : AnalyticsListener {

    /**
     * Used by every callback to stamp its line with elapsed(), and by onTimelineChanged to format
     * period and window durations.
     */
    private val timeFormatter = ElapsedTimeFormatter()
    /**
     * Filled in place by Timeline.getPeriod so that no object is allocated per period; its
     * contents stay valid only until the next getPeriod call.
     */
    private val period = Timeline.Period()
    /**
     * Reused the same way as period, but for Timeline.getWindow.
     */
    private val window = Timeline.Window()

    /**
     * String.format is called without a Locale below, so the output follows the device's default
     * locale, which can change how the EMSG id printed with %d looks.
     */
    @SuppressLint("DefaultLocale")
    private fun logMetadata(metadata: Metadata?, indent: String) {
        // A null metadata value logs nothing, not even an empty line; onMetadata always passes a
        // non-null value.
        metadata ?: return

        for (i in 0 until metadata.length()) {
            // Kotlin's when takes the first matching branch, so the specific ID3 frame types must
            // stay above the general Id3Frame branch. Entries that are neither an ID3 frame nor an
            // EventMessage are skipped silently.
            when (val entry: Metadata.Entry = metadata.get(i)) {
                is TextInformationFrame -> {
                    // A text information frame logs its frame id and its text value.
                    Logger.debug(
                        TAG,
                        indent + java.lang.String.format(
                            "%s: value=%s",
                            entry.id,
                            entry.value
                        )
                    )
                }
                is UrlLinkFrame -> {
                    Logger.debug(
                        TAG,
                        indent + java.lang.String.format(
                            "%s: url=%s",
                            entry.id,
                            entry.url
                        )
                    )
                }
                is PrivFrame -> {
                    Logger.debug(
                        TAG,
                        indent + java.lang.String.format(
                            "%s: owner=%s",
                            entry.id,
                            entry.owner
                        )
                    )
                }
                is GeobFrame -> {
                    // A GEOB frame logs only its descriptive fields, never the object data.
                    Logger.debug(
                        TAG,
                        indent + java.lang.String.format(
                            "%s: mimeType=%s, filename=%s, description=%s",
                            entry.id,
                            entry.mimeType,
                            entry.filename,
                            entry.description
                        )
                    )
                }
                is ApicFrame -> {
                    // A picture frame logs its MIME type and description, never the image bytes.
                    Logger.debug(
                        TAG,
                        indent + java.lang.String.format(
                            "%s: mimeType=%s, description=%s",
                            entry.id,
                            entry.mimeType,
                            entry.description
                        )
                    )
                }
                is CommentFrame -> {
                    Logger.debug(
                        TAG, indent + java.lang.String.format(
                            "%s: language=%s, description=%s",
                            entry.id,
                            entry.language,
                            entry.description
                        )
                    )
                }
                is Id3Frame -> {
                    // Catches every other ID3 frame and logs only its frame id.
                    Logger.debug(TAG, indent + java.lang.String.format("%s", entry.id))
                }
                is EventMessage -> {
                    // An event message logs its scheme URI, its numeric id and its value. It is
                    // not an ID3 frame, so the order of this branch does not matter.
                    Logger.debug(
                        TAG,
                        indent + java.lang.String.format(
                            "EMSG: scheme=%s, id=%d, value=%s",
                            entry.schemeIdUri,
                            entry.id,
                            entry.value
                        )
                    )
                }
            }
        }
    }

    /**
     * Maps each state to one letter to keep the state line short: for example, STATE_READY becomes
     * "R". Any value that is not one of the four constants becomes "?".
     */
    private fun stateLabel(state: Int) = when (state) {
        Player.STATE_BUFFERING -> "B"
        Player.STATE_ENDED -> "E"
        Player.STATE_IDLE -> "I"
        Player.STATE_READY -> "R"
        else -> "?"
    }

    /**
     * Logs the period and window counts, then at most MAX_TIMELINE_ITEM_LINES lines for each list,
     * and adds "  ..." when a list holds more. For example, 5 periods and 1 window give 3 period
     * lines, then "  ...", then 1 window line.
     */
    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        val timeline = eventTime.timeline
        val periodCount = timeline.periodCount
        val windowCount = timeline.windowCount
        // The bracket opened here has no closing bracket on this line; the "]" logged at the end
        // of the method closes it, so the period and window lines read as nested inside it.
        Logger.debug(TAG, "sourceInfo [periodCount=$periodCount, windowCount=$windowCount")
        for (i in 0 until min(periodCount, MAX_TIMELINE_ITEM_LINES)) {
            // Overwrites the shared period object before its duration is read.
            timeline.getPeriod(i, period)
            Logger.debug(TAG, "  period [" + timeFormatter.formatTime(period.durationMs) + "]")
        }
        if (periodCount > MAX_TIMELINE_ITEM_LINES) {
            Logger.debug(TAG, "  ...")
        }
        for (i in 0 until min(windowCount, MAX_TIMELINE_ITEM_LINES)) {
            // Each window line shows the window's formatted duration, whether it is seekable, and
            // whether it is dynamic.
            timeline.getWindow(i, window)
            Logger.debug(
                TAG, "  window [" + timeFormatter.formatTime(window.durationMs)
                    .toString() + ", " + window.isSeekable + ", " + window.isDynamic + "]"
            )
        }
        if (windowCount > MAX_TIMELINE_ITEM_LINES) {
            Logger.debug(TAG, "  ...")
        }
        Logger.debug(TAG, "]")
    }

    /**
     * For each track group, logs whether it supports adaptive selection and its type, then one
     * line for each track with its format. A track is shown as supported only when its support
     * level equals C.FORMAT_HANDLED; every other level prints false.
     */
    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        for (i in 0 until tracks.groups.size) {
            Logger.debug(
                TAG, "Group: " + i
                    .toString() + " IsAdaptiveSupported: " + tracks.groups[i].isAdaptiveSupported + " Type: " + tracks.groups[i].type
            )

            // Track formats are read from the media track group by the same index j that is used
            // for getTrackSupport.
            val trackGroup = tracks.groups[i].mediaTrackGroup

            for (j in 0 until tracks.groups[i].length) {
                // support level 4 means the format is handled
                Logger.debug(
                    TAG, "Track: " + j
                        .toString() + " Format: " + Format.toLogString(trackGroup.getFormat(j)) + " Suported: " + (tracks.groups[i].getTrackSupport(j) == C.FORMAT_HANDLED)
                )
            }
        }
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
        Logger.debug(
            TAG, "drmKeysRemoved [" + timeFormatter.elapsed().toString() + "]"
        )
    }

    /**
     * The decoder reuse evaluation is ignored; only the track type and the new format are passed
     * on.
     */
    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) =
        onInputFormatChanged(C.TRACK_TYPE_AUDIO, format)

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) =
        onInputFormatChanged(C.TRACK_TYPE_VIDEO, format)

    /**
     * An audio change is only logged. A video change is logged and then sent to the listener. Any
     * other track type does nothing, and the callers above never pass one.
     */
    private fun onInputFormatChanged(trackType: Int, format: Format) {
        when (trackType) {
            C.TRACK_TYPE_AUDIO -> Logger.debug(
                TAG, "audioFormatChanged [" + timeFormatter.elapsed()
                    .toString() + ", " + Format.toLogString(format) + "]"
            )

            C.TRACK_TYPE_VIDEO -> {
                Logger.debug(
                    TAG, "videoFormatChanged [" + timeFormatter.elapsed()
                        .toString() + ", " + Format.toLogString(format) + "]"
                )
                // The listener receives the stream type given to the constructor, not one read
                // from the format.
                listener?.onFormatChanged(streamType, format)
            }
        }
    }

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        Logger.debug(TAG, "onSeekStarted")
    }

    /**
     * The initialization timestamp and duration are not logged; only the decoder name is kept.
     */
    override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) =
        onDecoderInitialized(C.TRACK_TYPE_AUDIO, decoderName)

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) =
        onDecoderInitialized(C.TRACK_TYPE_VIDEO, decoderName)

    private fun onDecoderInitialized(trackType: Int, decoderName: String) {
        when (trackType) {
            C.TRACK_TYPE_AUDIO -> Logger.debug(
                TAG, "audioDecoderInitialized [" + timeFormatter.elapsed()
                    .toString() + ", " + decoderName + "]"
            )

            C.TRACK_TYPE_VIDEO -> Logger.debug(
                TAG, "videoDecoderInitialized [" + timeFormatter.elapsed()
                    .toString() + ", " + decoderName + "]"
            )
        }
    }

    /**
     * The error is logged together with its throwable, so the stack trace appears in the log.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        super.onPlayerError(eventTime, error)
        Logger.error(TAG, "playerFailed [" + timeFormatter.elapsed().toString() + "]", error)
    }

    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
        Logger.debug(TAG, "onPositionDiscontinuity")
    }

    /**
     * Locale.US keeps "." as the decimal separator on every device, so speed 1.5 prints as
     * "speed=1.50".
     */
    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
        Logger.debug(
            TAG,
            "playbackParameters " + java.lang.String.format(
                Locale.US,
                "[speed=%.2f, pitch=%.2f]",
                playbackParameters.speed,
                playbackParameters.pitch
            )
        )
    }

    /**
     * Logged as a warning, showing the buffer size, its length in milliseconds and the time since
     * the sink was last fed.
     */
    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long,
    ) {
        Logger.warn(
            TAG,
            "internalError [" + timeFormatter.elapsed()
                .toString() + ", onAudioSinkUnderrun [" + bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]]"
        )
    }

    /**
     * The DRM failure is logged at error level with its exception, but it is labelled
     * internalError.
     */
    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        Logger.error(
            TAG,
            "internalError [" + timeFormatter.elapsed()
                .toString() + ", drmSessionManagerError]", error
        )
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        Logger.debug(
            TAG, "drmKeysRestored [" + timeFormatter.elapsed().toString() + "]"
        )
    }

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
        Logger.debug(
            TAG, "drmKeysLoaded [" + timeFormatter.elapsed().toString() + "]"
        )
    }

    /**
     * Logged the same way whether or not the load was cancelled; loadEventInfo and mediaLoadData
     * are left out of the line.
     */
    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        Logger.error(TAG, "internalError [" + timeFormatter.elapsed().toString() + ", loadError]", error)
    }

    /**
     * Decoder counters are ignored; only the track type reaches the helper.
     */
    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) =
        onEnabled(C.TRACK_TYPE_AUDIO)

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) =
        onEnabled(C.TRACK_TYPE_VIDEO)

    private fun onEnabled(trackType: Int) {
        when (trackType) {
            C.TRACK_TYPE_AUDIO -> Logger.debug(
                TAG, "audioEnabled [" + timeFormatter.elapsed().toString() + "]"
            )

            C.TRACK_TYPE_VIDEO -> Logger.debug(
                TAG, "videoEnabled [" + timeFormatter.elapsed().toString() + "]"
            )
        }
    }

    /**
     * The metadata entries are indented by two spaces between an opening line and a closing "]".
     */
    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
        Logger.debug(TAG, "onMetadata [")
        logMetadata(metadata, "  ")
        Logger.debug(TAG, "]")
    }

    /**
     * Produces a line such as "state [<elapsed>, true, R]", with playWhenReady first and then the
     * one-letter state.
     */
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        Logger.debug(
            TAG, "state [" + timeFormatter.elapsed().toString() + ", " + playWhenReady.toString() + ", " + stateLabel(
                playbackState
            ) + "]"
        )
    }

    /**
     * Mirrors the enable callbacks, and the decoder counters are ignored here too.
     */
    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) =
        onDisabled(C.TRACK_TYPE_AUDIO)

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) =
        onDisabled(C.TRACK_TYPE_VIDEO)

    private fun onDisabled(trackType: Int) {
        when (trackType) {
            C.TRACK_TYPE_AUDIO -> Logger.debug(
                TAG, "audioDisabled [" + timeFormatter.elapsed().toString() + "]"
            )

            C.TRACK_TYPE_VIDEO -> Logger.debug(
                TAG, "videoDisabled [" + timeFormatter.elapsed().toString() + "]"
            )
        }
    }

    /**
     * Only the number of dropped frames is logged; the elapsedMs interval is not.
     */
    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        Logger.debug(
            TAG, "droppedFrames [" + timeFormatter.elapsed()
                .toString() + ", " + droppedFrames.toString() + "]"
        )
    }

    companion object {
        /**
         * The tag used by every log line in this class, taken from the class's simple name.
         */
        private val TAG: String = PlayerAnalyticsLogger::class.java.simpleName
        /**
         * The highest number of period lines and of window lines each timeline dump writes before
         * it logs "...".
         */
        private const val MAX_TIMELINE_ITEM_LINES = 3
    }
}
