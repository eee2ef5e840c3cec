/*
 * Builds a live playback by calling watchLive with the channel id and the names of the stream type
 * and quality, then wrapping the answer in a LivePlayer. The stream info, tracking info, DRM flag
 * and start-over flag come from the response. The stream type and cast type come from the stream
 * properties, and the LIVE tracking event tags the intent.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.LivePlayer

/**
 * Live playback of a channel; a preview watch plays the channel in the small preview player.
 */
class LiveWatchIntent(
    streamProperties: StreamProperties,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val channelData: Channel,
    val isPreview: Boolean,
    private val zapiInterface: ServiceHeaderProvider
) : WatchIntent(streamProperties, isCasting, Tracking.Event.LIVE, trackingObject) {

    /**
     * Each subscription asks the backend again.
     */
    override fun getChannelId(): String? = channelData.cid

    override fun isContentZappable() = true

    /**
     * A missing cast stream type becomes UNKNOWN rather than null, and the intent's tracking
     * object goes to the player as well.
     */
    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchLive(
        channelData.cid,
        streamProperties.streamType.name,
        streamProperties.quality.name
    ).map { response ->
        LivePlayer(
            streamInfo = response.streamInfo,
            streamType = streamProperties.streamType,
            castStreamType = streamProperties.castStreamType ?: StreamType.UNKNOWN,
            channelData = channelData,
            trackingObject = trackingObject,
            trackingInfo = response.watchTrackingInfo,
            isDrm = response.isDrm,
            isStartOver = response.isStartOver
        )
    }
}
