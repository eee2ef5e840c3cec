package com.lanvonex.core.player

import com.lanvonex.core.component.language.AudioLanguage
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.StreamSource
import media.Playable
import io.reactivex.Single
import java.util.Collections

abstract class AbstractPlaybackSource(
    val streamInfo: StreamInfo,
    val streamType: StreamType,
    val castStreamType: StreamType,
    val isStartOver: Boolean = true,
    val startPosition: Long? = null,
    val isLive: Boolean = false,
    val trackingObject: Tracking.TrackingObject? = null,
    val programStart: org.joda.time.DateTime? = null,
    val duration: Long = -1L,
    val contentId: String? = null,
    var isPaused: Boolean,
    val isDrm: Boolean,
    val isAudioOnly: Boolean = false,
    val trackingInfo: WatchTrackingInfo? = null,
    val isAdaptive: Boolean = false,
    val isCastable: Boolean = false,
    val isTimeshift: Boolean = false,
    val audioLanguages: List<AudioLanguage>? = null
) : Playable {
    /**
     * Starts at 0 and is only changed by subclasses.
     */
    protected var playbackPosition = 0L

    /**
     * Recomputed on every read; passing null leaves the parameter choice to the subclass.
     */
    val intentParams get() = buildIntentParams(null)

    val prePaddingMs get() = streamInfo.paddingInfo.pre.millis

    abstract val isRestartable: Boolean

    /**
     * All three DASH variants share the DASH manifest type; every other stream type is treated as
     * MP4.
     */
    val mimeType: String
        get() = when (streamType) {
            StreamType.DASH,
            StreamType.DASH_PLAYREADY,
            StreamType.DASH_WIDEVINE -> "application/dash+xml"
            else -> "video/mp4"
        }

    /**
     * Where the programme starts in the stream (ms): after the pre-padding.
     */
    /** When the programme played ends (ms), when it has a start and a length. */
    val endTime: Long? get() = programStart?.takeIf { duration != -1L }?.millis?.plus(duration)

    /** The stream token a playback session plays this with; a session taking it over keeps it. */
    var token: String? = null

    /** The kind of playable, e.g. "Live" for a live channel. */
    val typeName: String get() = javaClass.simpleName.removeSuffix("Player")

    /** The stream starts playing once loaded (it was not paused). */
    val isAutoPlay: Boolean get() = !isPaused

    /** A stream made for the cast device (its cast stream type is the one it plays). */
    val isCasting: Boolean get() = isCastable && streamType == castStreamType

    fun startOffset(): Long = prePaddingMs

    /**
     * Live streams have no seek bar, so they show no ad markers.
     */
    fun hidesAdMarkers(): Boolean = isLive

    abstract fun isLoaded(): Boolean

    abstract fun setWatchUrl(url: String)

    abstract fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long): AbstractPlaybackSource

    abstract fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo>

    /**
     * Passes playbackPosition as the forRecordingId argument.
     */
    fun loadProgramInfo(epgRepository: EpgRepository) = fetchProgramInfo(epgRepository, playbackPosition)

    fun selectWatchUrl(bitrate: Bitrate): WatchUrl? {
        // A copy of the list from streamInfo is reordered, so the shared list keeps its order;
        // with no list, an empty one yields null.
        val urls = streamInfo.watchUrlList?.toMutableList() ?: mutableListOf()
        // LOW only reverses the stored order, so it picks the lowest entry only if the list
        // arrives sorted ascending; other bitrates sort descending and take the largest by the
        // WatchUrl ordering.
        if (bitrate == Bitrate.LOW) {
            urls.reverse()
        } else {
            urls.sortWith(Collections.reverseOrder())
        }
        return urls.firstOrNull()
    }

    abstract fun buildIntentParams(params: Long?): WatchIntentParams

    abstract val streamUrl: String

    abstract val channelId: String

    abstract val recordingId: String

    /** Where it streams from: its content, address and channel. */
    val streamSource: StreamSource
        get() = StreamSource(contentId?.toLongOrNull() ?: 0, streamUrl, channelId)
}
