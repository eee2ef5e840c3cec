/*
 * Turns a player-side playback source into the cast model that describes it to a receiver.
 * createPlayableInfo picks a builder by the source's runtime type. Each builder copies ids, MIME
 * type, pre-padding and the three stream URLs, read through the extension functions on
 * AbstractPlaybackSource, together with the caller's title, subtitle and image. The class holds no
 * state, so its methods can be called in any order. create is the short path that leaves the
 * display fields at their defaults.
 */
package com.lanvonex.core.cast

import com.lanvonex.cast.api.model.CastPlayableInfo
import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.cast.api.model.RecordingCastPlayableInfo
import com.lanvonex.cast.api.model.ReplayCastPlayableInfo
import com.lanvonex.cast.api.model.TimeshiftCastPlayableInfo
import com.lanvonex.cast.api.model.VodEpisodeCastPlayableInfo
import com.lanvonex.cast.api.model.VodMovieCastPlayableInfo
import com.lanvonex.core.player.AbstractPlaybackSource
import playables.RecordingPlayer
import playables.LivePlayer
import playables.ReplayPlayer
import playables.VodEpisodePlayer
import playables.VodMoviePlayer
import playables.VodPlayer

class CastPlayableInfoFactory {
    /**
     * Only autoplay is passed through, so the result has an empty title, a null subtitle and
     * image, and skipAds false, which means Replay and Recording results keep their ad URL.
     */
    fun create(playable: AbstractPlaybackSource, autoplay: Boolean): CastPlayableInfo {
        return createPlayableInfo(playable = playable, autoplay = autoplay)
    }

    /**
     * Every argument except playable and autoplay has a default. Callers that omit them get an
     * empty title and a null subtitle and image, which reach the result's title, episodeTitle and
     * logoUrl unchanged.
     */
    @Suppress("LongParameterList")
    fun createPlayableInfo(
        playable: AbstractPlaybackSource,
        skipAds: Boolean = false,
        autoplay: Boolean,
        title: String = "",
        subtitle: String? = null,
        imageUrl: String? = null
    ): CastPlayableInfo {

        // Branches are checked top to bottom, so a playable matching several types gets the first
        // branch. skipAds and autoplay reach only the ReplayPlayer and RecordingPlayer branches;
        // every other result ignores them.
        return when (playable) {
            is LivePlayer -> createLiveInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl
            )
            is ReplayPlayer -> createReplayInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl,
                skipAds = skipAds,
                autoplay = autoplay
            )
            is VodPlayer -> createTimeshiftInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl
            )
            is RecordingPlayer -> createRecordingInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl,
                skipAds = skipAds,
                autoplay = autoplay
            )
            is VodMoviePlayer -> createVodMovieInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl
            )
            is VodEpisodePlayer -> createVodEpisodeInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl
            )
            else -> {
                // Reached for any source that is none of the six listed types. The message carries
                // the runtime class's simple name, and no partial info is returned.
                throw IllegalArgumentException("Playable[${playable.javaClass.simpleName}] is not handled !")
            }
        }
    }

    /**
     * Live info names the channel by cid and carries no item id or time window. The ad URL is
     * always included because this builder takes no skipAds flag.
     */
    fun createLiveInfo(
        playable: LivePlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): LiveCastPlayableInfo {
        return LiveCastPlayableInfo(
            cid = playable.channelId,
            mimeType = playable.mimeType,
            vastUrl = playable.getCastVastUrl(),
            licenseUrl = playable.getCastLicenseUrl2(),
            contentStartPositionAfterPaddingInMs = playable.prePaddingMs,
            contentUrl = playable.getCastUrl2(),
            title = title,
            episodeTitle = subtitle,
            logoUrl = imageUrl
        )
    }

    /**
     * autoplay is passed on as isCastConnect, so the flag that the caller uses for playback also
     * sets that field on the result.
     */
    fun createRecordingInfo(
        playable: RecordingPlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?,
        skipAds: Boolean,
        autoplay: Boolean
    ): RecordingCastPlayableInfo {
        // The recording is sent as its id and start time rather than a stream URL. For example,
        // skipAds = true sends a null vastUrl, so no ad URL is forwarded.
        return RecordingCastPlayableInfo(
            recordingInfoId = playable.recording.id,
            recordingStartInMs = playable.recording.startInMillis,
            isCastConnect = autoplay,
            mimeType = playable.mimeType,
            vastUrl = if (!skipAds) playable.getCastVastUrl() else null,
            licenseUrl = playable.getCastLicenseUrl2(),
            contentStartPositionAfterPaddingInMs = playable.prePaddingMs,
            contentUrl = playable.getCastUrl2(),
            title = title,
            episodeTitle = subtitle,
            logoUrl = imageUrl
        )
    }

    /**
     * Same shape as the recording builder, but the item is named by channel id plus the replay's
     * id instead of a recording id and start time.
     */
    @Suppress("LongParameterList")
    fun createReplayInfo(
        playable: ReplayPlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?,
        skipAds: Boolean,
        autoplay: Boolean
    ): ReplayCastPlayableInfo {
        // For example, skipAds = false and autoplay = true give a vastUrl from the source's first
        // preroll or midroll ad entry and isCastConnect = true. Unlike the live builder, the ad
        // URL here can be dropped.
        return ReplayCastPlayableInfo(
            cid = playable.channelId,
            programInfoId = playable.replay.id,
            isCastConnect = autoplay,
            mimeType = playable.mimeType,
            vastUrl = if (!skipAds) playable.getCastVastUrl() else null,
            licenseUrl = playable.getCastLicenseUrl2(),
            contentStartPositionAfterPaddingInMs = playable.prePaddingMs,
            contentUrl = playable.getCastUrl2(),
            title = title,
            episodeTitle = subtitle,
            logoUrl = imageUrl
        )
    }

    /**
     * Worked example: timeshift.start = 90,500 and end = 3,690,500 give registeredAtInSec = 90,
     * because integer division drops the 500, and timeWindowSizeInMs = 3,600,000.
     */
    fun createTimeshiftInfo(
        playable: VodPlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): TimeshiftCastPlayableInfo {
        // The timeshift window is passed as its start (in seconds) and its size, and the ad URL is always
        // kept.
        return TimeshiftCastPlayableInfo(
            cid = playable.channelId,
            registeredAtInSec = (playable.timeshift.start / 1000).toInt(),
            timeWindowSizeInMs = playable.timeshift.end - playable.timeshift.start,
            mimeType = playable.mimeType,
            vastUrl = playable.getCastVastUrl(),
            licenseUrl = playable.getCastLicenseUrl2(),
            contentUrl = playable.getCastUrl2(),
            contentStartPositionAfterPaddingInMs = playable.prePaddingMs,
            title = title,
            episodeTitle = subtitle,
            logoUrl = imageUrl
        )
    }

    /**
     * The episode is identified by three ids (series, season and episode), all taken from
     * vodEpisode, and no channel id is sent.
     */
    fun createVodEpisodeInfo(
        playable: VodEpisodePlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): VodEpisodeCastPlayableInfo {
        // termToken is null when the episode has no term, and the info is still built without
        // it.
        return VodEpisodeCastPlayableInfo(
            seriesId = playable.vodEpisode.seriesId,
            seasonId = playable.vodEpisode.seasonId,
            episodeId = playable.vodEpisode.episodeId,
            termToken = playable.vodEpisode.term?.token,
            mimeType = playable.mimeType,
            vastUrl = playable.getCastVastUrl(),
            licenseUrl = playable.getCastLicenseUrl2(),
            contentStartPositionAfterPaddingInMs = playable.prePaddingMs,
            contentUrl = playable.getCastUrl2(),
            title = title,
            episodeTitle = subtitle,
            logoUrl = imageUrl
        )
    }

    /**
     * Unlike the episode builder, the term token comes from the player's streamTerm, not from the
     * movie object itself.
     */
    fun createVodMovieInfo(
        playable: VodMoviePlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): VodMovieCastPlayableInfo {
        // termToken is null when streamTerm is absent. The movie is then identified only by
        // movieId.
        return VodMovieCastPlayableInfo(
            movieId = playable.vodMovie.id,
            termToken = playable.streamTerm?.token,
            mimeType = playable.mimeType,
            vastUrl = playable.getCastVastUrl(),
            licenseUrl = playable.getCastLicenseUrl2(),
            contentStartPositionAfterPaddingInMs = playable.prePaddingMs,
            contentUrl = playable.getCastUrl2(),
            title = title,
            episodeTitle = subtitle,
            logoUrl = imageUrl
        )
    }
}
