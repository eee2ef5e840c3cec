/*
 * Loads the programme through the playable's EPG lookup and, once it arrives, builds both the cast
 * info and the MediaInfo from it. An error in that lookup passes through the Single unchanged, and
 * nothing is built until the Single is subscribed.
 */
package com.lanvonex.core.cast

import com.google.android.gms.cast.MediaInfo
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.player.AbstractPlaybackSource
import devicestore.DeviceStore
import io.reactivex.Single

/**
 * Maps a playable to what a Cast receiver is asked to play: its cast info, titled with the
 * programme it shows, and the media description.
 */
class CastManager(
    private val epgRepository: EpgRepository,
    private val castPlayableInfoFactory: CastPlayableInfoFactory
) {

    /**
     * Content with stitched ads ([skipAds]) is sent without an ad URL; [castConnect] tells the
     * receiver the sender is an Android device.
     */
    operator fun invoke(playable: AbstractPlaybackSource, skipAds: Boolean, castConnect: Boolean): Single<MediaRequestInfo> =
        playable.loadProgramInfo(epgRepository).map { program ->
            val info = castPlayableInfoFactory.createPlayableInfo(
                playable = playable,
                skipAds = skipAds,
                autoplay = castConnect,
                title = program.title ?: ""
            )
            // The content id is whatever DeviceStore derives from the built info; live playables
            // are sent as a live stream, others as buffered, with the info's MIME type.
            val mediaInfo = MediaInfo.Builder(DeviceStore().getContentId(info))
                .setStreamType(if (playable.isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(info.mimeType)
                .build()
            MediaRequestInfo(info, mediaInfo)
        }
}
