/*
 * Turns a cast MediaInfo's custom data JSON back into the matching CastPlayableInfo subtype and
 * marks it playable when it has a content URL. The subtype is chosen by which id key the JSON
 * holds, and Gson then parses the whole object into that subtype. Missing custom data, no known
 * key or unparsable JSON all give Failure.
 */
package mediainfo

import com.google.android.gms.cast.MediaInfo
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lanvonex.cast.api.model.CastPlayableInfo
import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.cast.api.model.RecordingCastPlayableInfo
import com.lanvonex.cast.api.model.ReplayCastPlayableInfo
import com.lanvonex.cast.api.model.TimeshiftCastPlayableInfo
import com.lanvonex.cast.api.model.VodEpisodeCastPlayableInfo
import com.lanvonex.cast.api.model.VodMovieCastPlayableInfo
import customdata.PlayableResult
import customdata.PlayableResultPlayable
import customdata.PlayableResultUnplayable
import json.GsonProvider
import org.json.JSONObject

class MapMediaInfoCustomDataParams(val mediaInfo: MediaInfo)

/** The cast info a media's custom data holds, and whether it can be played (it has a content URL). */
class MediaInfoCustomData(val castPlayableInfo: CastPlayableInfo, val playableResult: PlayableResult)

sealed class MapMediaInfoCustomDataResult {
    class Success(val data: MediaInfoCustomData) : MapMediaInfoCustomDataResult()

    object Failure : MapMediaInfoCustomDataResult()
}

/**
 * Reads the cast info back from the custom data that the app's load request gave the media (the
 * cast info as JSON); its kind is told by the id fields it carries.
 */
class MapMediaInfoCustomDataUseCase(private val gson: Gson = GsonProvider.get()) {
    fun execute(params: MapMediaInfoCustomDataParams): MapMediaInfoCustomDataResult {
        val json = params.mediaInfo.customData ?: return MapMediaInfoCustomDataResult.Failure
        val type = typeOf(json) ?: return MapMediaInfoCustomDataResult.Failure
        // The JSONObject is turned back into text because Gson reads strings, not org.json
        // objects.
        val info = try {
            gson.fromJson(json.toString(), type)
        } catch (e: JsonParseException) {
            null
        } ?: return MapMediaInfoCustomDataResult.Failure
        // Example: a contentUrl of "" or no contentUrl at all gives PlayableResultUnplayable, and
        // any non-empty URL gives PlayableResultPlayable.
        val playable = if (info.contentUrl.isNullOrEmpty()) PlayableResultUnplayable() else PlayableResultPlayable()
        return MapMediaInfoCustomDataResult.Success(MediaInfoCustomData(info, playable))
    }

    /**
     * Order matters, because the first key found wins. A JSON holding both episodeId and cid is
     * read as an episode, and cid alone means live. has checks only that a key is present, so a
     * key whose value is null still selects its type.
     */
    private fun typeOf(json: JSONObject): Class<out CastPlayableInfo>? = when {
        json.has("movieId") -> VodMovieCastPlayableInfo::class.java
        json.has("episodeId") -> VodEpisodeCastPlayableInfo::class.java
        json.has("recordingInfoId") -> RecordingCastPlayableInfo::class.java
        json.has("programInfoId") -> ReplayCastPlayableInfo::class.java
        json.has("registeredAtInSec") -> TimeshiftCastPlayableInfo::class.java
        json.has("cid") -> LiveCastPlayableInfo::class.java
        else -> null
    }
}
