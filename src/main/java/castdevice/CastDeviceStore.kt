/*
 * Turns MediaLoadRequestParams into a MediaLoadRequestData for a Cast receiver. Gson serialises
 * the playable info into a JSON object, a "type" key naming its stream type is added, and the
 * result goes along as custom data. The media info, the autoplay flag and the start position go
 * with it.
 */
package castdevice

import castmedia.MediaLoadRequestParams
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.gson.Gson
import com.lanvonex.cast.api.model.CastPlayableInfo
import com.lanvonex.cast.api.model.CastStreamType
import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.cast.api.model.RecordingCastPlayableInfo
import com.lanvonex.cast.api.model.ReplayCastPlayableInfo
import com.lanvonex.cast.api.model.TimeshiftCastPlayableInfo
import com.lanvonex.cast.api.model.VodEpisodeCastPlayableInfo
import com.lanvonex.cast.api.model.VodMovieCastPlayableInfo
import org.json.JSONObject

/**
 * Builds the load request a Cast receiver gets: the media, whether and where it starts, and the
 * cast info with its stream type as custom data for the receiver.
 */
class CastDeviceStore(private val gson: Gson = Gson()) {

    operator fun invoke(params: MediaLoadRequestParams): MediaLoadRequestData {
        // put adds the "type" key, or overwrites it, so a field of the info that is already named
        // type would be replaced.
        val customData = JSONObject(gson.toJson(params.castPlayableInfo))
            .put(KEY_TYPE, gson.toJsonTree(streamType(params.castPlayableInfo)).asString)
        return MediaLoadRequestData.Builder()
            .setMediaInfo(params.info)
            .setAutoplay(params.autoplay)
            .setCurrentTime(params.startPositionMillis)
            .setCustomData(customData)
            .build()
    }

    /**
     * This when has no else branch, so it must cover every subtype of CastPlayableInfo to compile.
     * A new subtype needs a branch here.
     */
    private fun streamType(info: CastPlayableInfo) = when (info) {
        is LiveCastPlayableInfo -> CastStreamType.Live
        is RecordingCastPlayableInfo -> CastStreamType.Recording
        is ReplayCastPlayableInfo -> CastStreamType.Replay
        is TimeshiftCastPlayableInfo -> CastStreamType.Timeshift
        is VodMovieCastPlayableInfo -> CastStreamType.VodMovie
        is VodEpisodeCastPlayableInfo -> CastStreamType.VodEpisode
    }

    companion object {
        /**
         * The key under which the receiver finds the stream type in the custom data.
         */
        const val KEY_TYPE = "type"
    }
}
