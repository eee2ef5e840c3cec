/*
 * Plays a channel's timeshift window. It calls watchTimeshift with the channel id and the names of
 * the stream type and quality, then has the injected VodPlayer factory build the playable from the
 * answer. The window's bounds from the response set both the duration and the TimeshiftInfo. The
 * intent's start position, offset and play flag pass straight through. The playable is built as
 * non-live and not audio-only, with no programme start and an empty recording id.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.VodPlayer
import timeshift.PlayerSettings
import timeshift.TimeshiftInfo

/**
 * Timeshift playback of a channel, starting at startPositionInMs (null: the live edge) and
 * offsetInMillis behind live.
 */
class TimeshiftWatchIntent(
    streamProperties: StreamProperties,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val channelData: Channel,
    private val startPositionInMs: Long?,
    private val offsetInMillis: Long,
    private val playWhenReady: Boolean,
    private val zapiInterface: ServiceHeaderProvider,
    private val vodFactory: VodPlayer.PlayableFactory
) : WatchIntent(streamProperties, isCasting, Tracking.Event.TIMESHIFT, trackingObject) {

    /**
     * The playable gets its own settings here; the watch manager hands it the playback's shared
     * ones once it is loaded.
     */
    override fun getChannelId(): String? = channelData.cid

    override fun isContentZappable() = true

    /**
     * The duration is the window's span, so timeshiftStart 1000 and timeshiftEnd 61000 give 60000.
     * isPaused is the inverse of playWhenReady, and each call creates a fresh PlayerSettings.
     */
    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchTimeshift(
        channelData.cid,
        streamProperties.streamType.name,
        streamProperties.quality.name
    ).map { response ->
        vodFactory.create(
            streamInfo = response.streamInfo,
            streamType = streamProperties.streamType,
            castStreamType = streamProperties.castStreamType ?: StreamType.UNKNOWN,
            isStartOver = response.isStartOver,
            startPosition = startPositionInMs,
            isLive = false,
            trackingObject = trackingObject,
            programStart = null,
            isPaused = !playWhenReady,
            isDrm = response.isDrm,
            duration = response.timeshiftEnd - response.timeshiftStart,
            channelData = channelData,
            playerSettings = PlayerSettings(),
            isAudioOnly = false,
            trackingInfo = response.watchTrackingInfo,
            offsetInMillis = offsetInMillis,
            recordingId = "",
            timeshift = TimeshiftInfo(response.timeshiftStart, response.timeshiftEnd)
        )
    }
}
