package com.lanvonex.core.cast

import com.lanvonex.cast.api.model.CastPlayableInfo
import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.cast.api.model.RecordingCastPlayableInfo
import com.lanvonex.cast.api.model.ReplayCastPlayableInfo
import com.lanvonex.cast.api.model.TimeshiftCastPlayableInfo
import com.lanvonex.cast.api.model.VodEpisodeCastPlayableInfo
import com.lanvonex.cast.api.model.VodMovieCastPlayableInfo
import com.lanvonex.core.player.AbstractPlaybackSource
import playables.CatchupPlayer
import playables.LivePlayer
import playables.RecordingPlayer
import playables.StreamPlayable
import playables.SubtitledPlayable
import playables.VodPlayer

class CastPlayableInfoFactory {
    /**
     * Title defaults to an empty string, subtitle and image URL to null, and ads are not skipped.
     */
    fun createForPlayable(playable: AbstractPlaybackSource, autoplay: Boolean): CastPlayableInfo {
        return createPlayableInfo(playable = playable, autoplay = autoplay)
    }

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
        // branch. skipAds and autoplay reach only the RecordingPlayer and CatchupPlayer branches;
        // every other result ignores them.
        return when (playable) {
            is LivePlayer -> createLiveInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl
            )
            is RecordingPlayer -> createReplayInfo(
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
            is CatchupPlayer -> createRecordingInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl,
                skipAds = skipAds,
                autoplay = autoplay
            )
            is StreamPlayable -> createVodMovieInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl
            )
            is SubtitledPlayable -> createVodEpisodeInfo(
                playable = playable,
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl
            )
            else -> {
                // Any playable type not listed above fails here instead of producing a partial
                // info object.
                throw IllegalArgumentException("Playable[${playable.javaClass.simpleName}] is not handled !")
            }
        }
    }

    fun createLiveInfo(
        playable: LivePlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): LiveCastPlayableInfo {
        // Live info carries no autoplay flag and always keeps its VAST URL, since the live branch
        // never receives skipAds.
        return LiveCastPlayableInfo(
            castUrl = playable.streamUrl,
            mimeType = playable.mimeType,
            castVastUrl = playable.getCastVastUrl(),
            castLicenseUrl = playable.getCastLicenseUrl2(),
            prePaddingMs = playable.prePaddingMs,
            castDashUrl = playable.getCastUrl2(),
            title = title,
            subtitle = subtitle,
            imageUrl = imageUrl
        )
    }

    fun createRecordingInfo(
        playable: CatchupPlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?,
        skipAds: Boolean,
        autoplay: Boolean
    ): RecordingCastPlayableInfo {
        // The recording is sent as its id and start time rather than a stream URL. For example,
        // skipAds = true sends a null castVastUrl, so no ad URL is forwarded.
        return RecordingCastPlayableInfo(
            recordingId = playable.recording.id,
            recordingStartInMillis = playable.recording.startInMillis,
            autoplay = autoplay,
            mimeType = playable.mimeType,
            castVastUrl = if (!skipAds) playable.getCastVastUrl() else null,
            castLicenseUrl = playable.getCastLicenseUrl2(),
            prePaddingMs = playable.prePaddingMs,
            castDashUrl = playable.getCastUrl2(),
            title = title,
            subtitle = subtitle,
            imageUrl = imageUrl
        )
    }

    @Suppress("LongParameterList")
    fun createReplayInfo(
        playable: RecordingPlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?,
        skipAds: Boolean,
        autoplay: Boolean
    ): ReplayCastPlayableInfo {
        // Both the stream URL and the replay id are sent. The VAST URL is dropped when skipAds is
        // true.
        return ReplayCastPlayableInfo(
            castUrl = playable.streamUrl,
            recordingId = playable.replay.id,
            autoplay = autoplay,
            mimeType = playable.mimeType,
            castVastUrl = if (!skipAds) playable.getCastVastUrl() else null,
            castLicenseUrl = playable.getCastLicenseUrl2(),
            prePaddingMs = playable.prePaddingMs,
            castDashUrl = playable.getCastUrl2(),
            title = title,
            subtitle = subtitle,
            imageUrl = imageUrl
        )
    }

    fun createTimeshiftInfo(
        playable: VodPlayer,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): TimeshiftCastPlayableInfo {
        // The timeshift window is passed as its start and end values, and the ad URL is always
        // kept.
        return TimeshiftCastPlayableInfo(
            castUrl = playable.streamUrl,
            start = playable.timeshift.start,
            end = playable.timeshift.end,
            mimeType = playable.mimeType,
            castVastUrl = playable.getCastVastUrl(),
            castLicenseUrl = playable.getCastLicenseUrl2(),
            castDashUrl = playable.getCastUrl2(),
            prePaddingMs = playable.prePaddingMs,
            title = title,
            subtitle = subtitle,
            imageUrl = imageUrl
        )
    }

    fun createVodEpisodeInfo(
        playable: SubtitledPlayable,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): VodEpisodeCastPlayableInfo {
        // vodStreamToken is null when the episode has no term, and the info is still built without
        // it.
        return VodEpisodeCastPlayableInfo(
            vodId = playable.vodEpisode.vodId,
            serieId = playable.vodEpisode.seriesId,
            seasonId = playable.vodEpisode.seasonId,
            vodStreamToken = playable.vodEpisode.term?.token,
            mimeType = playable.mimeType,
            castVastUrl = playable.getCastVastUrl(),
            castLicenseUrl = playable.getCastLicenseUrl2(),
            prePaddingMs = playable.prePaddingMs,
            castDashUrl = playable.getCastUrl2(),
            title = title,
            subtitle = subtitle,
            imageUrl = imageUrl
        )
    }

    fun createVodMovieInfo(
        playable: StreamPlayable,
        title: String,
        subtitle: String?,
        imageUrl: String?
    ): VodMovieCastPlayableInfo {
        // vodStreamToken is null when streamTerm is absent. The movie is then identified only by
        // vodId.
        return VodMovieCastPlayableInfo(
            vodId = playable.vodMovie.id,
            vodStreamToken = playable.streamTerm?.token,
            mimeType = playable.mimeType,
            castVastUrl = playable.getCastVastUrl(),
            castLicenseUrl = playable.getCastLicenseUrl2(),
            prePaddingMs = playable.prePaddingMs,
            castDashUrl = playable.getCastUrl2(),
            title = title,
            subtitle = subtitle,
            imageUrl = imageUrl
        )
    }
}
