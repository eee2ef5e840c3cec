/*
 * Builds a timeshift playback source for a channel. execute reads free disk space and turns it
 * into a maximum memory duration with the ratio calculator. It then passes that duration, the
 * stream info, the channel and the pin timestamp to the factory inside a Single. copyWithPin
 * rebuilds the intent with a pin and keeps every other argument. Equality and the hash depend on
 * the channel data, the stream properties and the pin.
 */
package com.lanvonex.core.model.watchintent

import channel.ChannelData
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import disk.DiskInfoProvider
import io.reactivex.Single
import app.common.RatioCalculator
import org.joda.time.Duration
import playables.DownloadablePlayable
import capabilities.DevicePlaybackCapabilities
import capabilities.Quality

/**
 * startPositionInMs defaults to -1 and reaches the factory unchanged.
 * pinRequiredAtTimestampInSeconds is in seconds and is converted to milliseconds in execute.
 */
class LpvrTimeshiftWatchIntent(
    streamProperties: StreamProperties,
    val devicePlaybackCapabilities: DevicePlaybackCapabilities,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val streamInfo: StreamInfo,
    val channelData: ChannelData,
    val lpvrTimeshiftPlayableFactory: DownloadablePlayable.LpvrTimeshiftPlayableFactory,
    private val youthProtectionPin: String? = null,
    private val startPositionInMs: Long = -1L,
    private val pinRequiredAtTimestampInSeconds: Long,
    private val diskInfoProvider: DiskInfoProvider,
    private val memoryDurationProvider: RatioCalculator
) : WatchIntent(streamProperties, isCasting, Tracking.Event.LPVR_TIMESHIFT, trackingObject) {

    override fun copyWithPin(pin: String): WatchIntent = LpvrTimeshiftWatchIntent(
        streamProperties = streamProperties,
        devicePlaybackCapabilities = devicePlaybackCapabilities,
        isCasting = isCasting,
        trackingObject = trackingObject,
        streamInfo = streamInfo,
        channelData = channelData,
        lpvrTimeshiftPlayableFactory = lpvrTimeshiftPlayableFactory,
        youthProtectionPin = pin,
        startPositionInMs = startPositionInMs,
        pinRequiredAtTimestampInSeconds = pinRequiredAtTimestampInSeconds,
        diskInfoProvider = diskInfoProvider,
        memoryDurationProvider = memoryDurationProvider
    )

    override fun isContentZappable() = true

    override fun getChannelId() = channelData.channelId

    /**
     * Channel data, stream properties and pin are compared; streamInfo, start position and the
     * casting flag are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LpvrTimeshiftWatchIntent
        if (channelData != other.channelData) return false
        if (streamProperties != other.streamProperties) return false
        if (youthProtectionPin != other.youthProtectionPin) return false
        return true
    }

    /**
     * Combines the same three fields that equals checks, using the usual multiplier of 31 and 0
     * for a null pin, so equal intents hash alike.
     */
    override fun hashCode(): Int {
        var result = channelData.hashCode()
        result = 31 * result + streamProperties.hashCode()
        result = 31 * result + (youthProtectionPin?.hashCode() ?: 0)
        return result
    }

    override fun execute(): Single<AbstractPlaybackSource> {
        // Unknown free space counts as 0 bytes, so divide always gets a number.
        val freeSpaceInBytes = diskInfoProvider.getFreeSpaceInBytes() ?: 0L
        // The result is read as milliseconds by Duration.millis below.
        val maxMemoryDuration = memoryDurationProvider.divide(freeSpaceInBytes)

        // Single.create defers the factory call until subscription, but the disk space and maximum
        // duration above are fixed when execute is called.
        return Single.create { emmiter ->
            emmiter.onSuccess(lpvrTimeshiftPlayableFactory.create(
                streamInfo = streamInfo,
                contentType = StreamType.find(streamProperties.streamType.zapiStreamType),
                castStreamType = StreamType.find(streamProperties.castStreamType?.zapiStreamType),
                shouldListenForAutoRefresh = true,
                pinRequiredAt = pinRequiredAtTimestampInSeconds * 1000,
                isCasting = isCasting,
                trackingObject = trackingObject,
                maxMemoryDuration = Duration.millis(maxMemoryDuration),
                isAutoRecoveryActive = true,
                needsChannelBlockCheck = false,
                startPositionInMs = startPositionInMs,
                currentChannelId = channelData.channel,
                useUhd = devicePlaybackCapabilities.quality == Quality.UHD,
                defaultLiveEventEndOffsetInMs = 25_000L
            ))
        }
    }

}
