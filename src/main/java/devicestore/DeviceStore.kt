/*
 * Turns each of the six kinds of cast playable info into the single content id string it carries.
 */
package devicestore

import com.lanvonex.cast.api.model.CastPlayableInfo
import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.cast.api.model.RecordingCastPlayableInfo
import com.lanvonex.cast.api.model.ReplayCastPlayableInfo
import com.lanvonex.cast.api.model.TimeshiftCastPlayableInfo
import com.lanvonex.cast.api.model.VodEpisodeCastPlayableInfo
import com.lanvonex.cast.api.model.VodMovieCastPlayableInfo

/**
 * Maps what is cast to the content id the cast device reports as its media id: the channel for
 * live and timeshift, else the programme, recording, episode or movie id.
 */
class DeviceStore {
    /**
     * The when has no else branch, so it must cover every subtype, and a new subtype will not
     * compile until it is mapped here. Replay and recording ids are not strings and are turned
     * into text; a recordingInfoId of 42 gives "42".
     */
    fun getContentId(castPlayableInfo: CastPlayableInfo): String = when (castPlayableInfo) {
        is LiveCastPlayableInfo -> castPlayableInfo.cid
        is TimeshiftCastPlayableInfo -> castPlayableInfo.cid
        is ReplayCastPlayableInfo -> castPlayableInfo.programInfoId.toString()
        is RecordingCastPlayableInfo -> castPlayableInfo.recordingInfoId.toString()
        is VodEpisodeCastPlayableInfo -> castPlayableInfo.episodeId
        is VodMovieCastPlayableInfo -> castPlayableInfo.movieId
    }
}
