/*
 * Builds an AVOD playback request. execute sends the video token, stream types, DRM/HDCP limits
 * and stream params to zapiInterface.watchAvod, then maps the response into a Playable through
 * avodPlayableFactory. The casting, tracking and cast-connect flags go to the WatchIntent base
 * under category AVOD. copyWithPin rebuilds the same intent with a youth-protection PIN so the
 * request can be sent again.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking

import playable.AvodPlayable

import app.util.ZapiImageUrlFactory

import reactive.SingleResult

import streaming.StreamParamsProvider

/**
 * youthProtectionPin defaults to null and is only set through copyWithPin;
 * startPositionAfterPadding defaults to -1.
 */
class AvodWatchIntent internal constructor(
        private val zapiInterface: ZapiInterface,
        val avodVideo: AvodVideo,
        val streamType: StreamType,
        private val castStreamType: StreamType?,
        private val youthProtectionPin: String? = null,
        val playWhenReady: Boolean = false,
        val startPositionAfterPadding: Long = -1,
        isCasting: Boolean,
        trackingObject: Tracking.TrackingObject?,
        private val avodPlayableFactory: AvodPlayable.Factory,
        private val maxDrmLevel: String,
        private val maxHdcpType: String,
        private val castMaxDrmLevel: String,
        private val castMaxHdcpType: String,
        private val zapiImageUrlFactory: ZapiImageUrlFactory,
        private val useHttps: String,
        private val streamParams: StreamParamsProvider.StreamParams,
        isCastConnect: Boolean = false
) : WatchIntent(isCasting, Tracking.Category.AVOD, trackingObject, isCastConnect) {

    /**
     * A null castStreamType is sent as null in the request but becomes StreamType.UNKNOWN for the
     * playable. The response's PIN timestamp is multiplied by 1000, so 90 seconds becomes 90000.
     * The start position goes through getFixedStartPositionIfCastConnect together with the
     * cast-connect flag and the stream's pre-padding in milliseconds.
     */
    override fun execute(): SingleResult<Playable> = zapiInterface.watchAvod(
            videoId = avodVideo.token,
            youthProtectionPin = youthProtectionPin,
            streamType = streamType.zapiStreamType,
            castStreamType = castStreamType?.zapiStreamType,
            maxDrmLevel = maxDrmLevel,
            maxHdcpType = maxHdcpType,
            castMaxDrmLevel = castMaxDrmLevel,
            castMaxHdcpType = castMaxHdcpType,
            useHttps = useHttps,
            sourcePlatform = streamParams.sourcePlatform,
            audioLanguage = streamParams.audioLanguage
    ).map { avodWatchResponse ->
        avodPlayableFactory.create(
                streamInfo = avodWatchResponse.streamInfo,
                streamType = streamType,
                castStreamType = castStreamType ?: StreamType.UNKNOWN,
                pinRequiredAtTimestampInSeconds = avodWatchResponse.getPinRequiredAtTimestampInSeconds() * 1000,
                isCasting = isCasting(),
                trackingObject = trackingObject,
                usageLeft = avodWatchResponse.usageLeft,
                startPositionAfterPadding = getFixedStartPositionIfCastConnect(
                        isCastConnect(),
                        startPositionAfterPadding,
                        avodWatchResponse.streamInfo.paddingInfo.pre.millis
                ),
                playWhenReady = playWhenReady,
                isRegisterTimeshiftAllowed = avodWatchResponse.isRegisterTimeshiftAllowed,
                isDrmLimitApplied = avodWatchResponse.isDrmLimitApplied,
                watchTrackingInfo = avodWatchResponse.watchTrackingInfo,
                avodVideo = avodVideo,
                zapiImageUrlFactory = zapiImageUrlFactory
        )
    }

    /**
     * The constructor call is positional, so a new constructor parameter must be added here in the
     * same position. Only the PIN changes; isCasting, trackingObject and isCastConnect are read
     * back from the base class.
     */
    override fun copyWithPin(pin: String): AvodWatchIntent {
        return AvodWatchIntent(
                zapiInterface, avodVideo, streamType, castStreamType, pin, playWhenReady, startPositionAfterPadding, isCasting, trackingObject, avodPlayableFactory, maxDrmLevel, maxHdcpType, castMaxDrmLevel, castMaxHdcpType, zapiImageUrlFactory, useHttps, streamParams, isCastConnect
        )
    }

    /**
     * AVOD playback has no channel, so it is never zappable and getChannelId returns null.
     */
    override fun isContentZappable(): Boolean = false
    override fun getChannelId(): Nothing? = null
}
