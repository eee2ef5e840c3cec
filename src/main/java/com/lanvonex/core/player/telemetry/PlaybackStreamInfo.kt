/*
 * Turns a watch intent into a record of asset type, stream type and identifiers. The factory picks
 * a branch by the intent's runtime type. Each known branch looks up the stream type from the
 * intent's stream properties, while the identifier fields differ by kind. Intents of any other
 * type get UNKNOWN for both asset and stream type, with a null asset id.
 */
package com.lanvonex.core.player.telemetry

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.model.watchintent.RecordingWatchIntent
import com.lanvonex.core.model.watchintent.ReplayWatchIntent
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntent
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntent
import com.lanvonex.core.model.watchintent.VodMovieWatchIntent
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntent
import com.lanvonex.core.model.watchintent.WatchIntent

/**
 * Describes the asset and stream a playback was started for.
 */
data class PlaybackStreamInfo(
    val assetType: AssetType,
    val streamType: StreamType,
    val assetId: String?,
    val streamId: String? = null,
    val externalStreamId: String? = null
) {
    /**
     * Because the companion is named, callers can call PlaybackStreamInfo.fromWatchIntent directly
     * or reach it as Factory.
     */
    companion object Factory {
        @Suppress("ComplexMethod")
        fun fromWatchIntent(watchIntent: WatchIntent): PlaybackStreamInfo {
            // Branches are tested from top to bottom and the first matching type wins. streamId
            // and externalStreamId stay null unless a branch sets them.
            return when (watchIntent) {
                is LiveWatchIntent -> {
                    val streamType = StreamType.find(watchIntent.streamProperties.streamType.zapiStreamType)
                    // Live and timeshift both key the asset by channel id, so their results differ
                    // only in asset type.
                    PlaybackStreamInfo(AssetType.LIVE, streamType, watchIntent.channelData.channelId)
                }
                is RecordingWatchIntent -> {
                    val streamType = StreamType.find(watchIntent.streamProperties.streamType.zapiStreamType)
                    // Recording and replay ids are turned into strings to fit the assetId field.
                    PlaybackStreamInfo(AssetType.RECORDING, streamType, watchIntent.recordingInfo.id.toString())
                }
                is ReplayWatchIntent -> {
                    val streamType = StreamType.find(watchIntent.streamProperties.streamType.zapiStreamType)
                    PlaybackStreamInfo(AssetType.REPLAY, streamType, watchIntent.programInfo.id.toString())
                }
                is TimeshiftWatchIntent -> {
                    val streamType = StreamType.find(watchIntent.streamProperties.streamType.zapiStreamType)
                    PlaybackStreamInfo(AssetType.TIMESHIFT, streamType, watchIntent.channelData.channelId)
                }
                is VodEpisodeWatchIntent -> {
                    val streamType = StreamType.find(watchIntent.streamProperties.streamType.zapiStreamType)
                    // Episodes and movies share the same mapping. The term token becomes the
                    // assetId, and streamId is null when no streaming option is set.
                    PlaybackStreamInfo(
                        AssetType.VOD,
                        streamType,
                        watchIntent.termToken,
                        watchIntent.streamingOption?.token,
                        watchIntent.externalStreamId
                    )
                }
                is VodMovieWatchIntent -> {
                    val streamType = StreamType.find(watchIntent.streamProperties.streamType.zapiStreamType)
                    PlaybackStreamInfo(
                        AssetType.VOD,
                        streamType,
                        watchIntent.termToken,
                        watchIntent.streamingOption?.token,
                        watchIntent.externalStreamId
                    )
                }
                is VodTrailerWatchIntent -> {
                    val streamType = StreamType.find(watchIntent.streamProperties.streamType.zapiStreamType)
                    // Trailers pass externalStreamId by name, so streamId keeps its null default.
                    PlaybackStreamInfo(
                        AssetType.VOD,
                        streamType,
                        watchIntent.vodTrailerInfo.id,
                        externalStreamId = watchIntent.vodTrailerInfo.externalStreamId
                    )
                }
                else -> {
                    PlaybackStreamInfo(AssetType.UNKNOWN, StreamType.UNKNOWN, null)
                }
            }
        }
    }
}
