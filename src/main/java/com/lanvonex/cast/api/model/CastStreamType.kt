/*
 * Stream kinds for casting, each serialized by Gson under the string held in the matching
 * companion constant, with UNKNOWN as an explicit member.
 */
package com.lanvonex.cast.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CastStreamType {
    @SerializedName(NAME_LIVE)
    Live,

    @SerializedName(NAME_RECORDING)
    Recording,

    @SerializedName(NAME_REPLAY)
    Replay,

    @SerializedName(NAME_TIMESHIFT)
    Timeshift,

    @SerializedName(NAME_VOD_MOVIE)
    VodMovie,

    @SerializedName(NAME_VOD_EPISODE)
    VodEpisode,

    @SerializedName(NAME_UNKNOWN)
    Unknown;

    /**
     * The names live in constants because annotation arguments must be compile-time constants, and
     * as public consts other code can use the same strings.
     */
    companion object {
        const val NAME_LIVE = "LIVE"
        const val NAME_RECORDING = "RECORDING"
        const val NAME_REPLAY = "REPLAY"
        const val NAME_TIMESHIFT = "TIMESHIFT"
        const val NAME_VOD_MOVIE = "VOD_MOVIE"
        const val NAME_VOD_EPISODE = "VOD_EPISODE"
        const val NAME_UNKNOWN = "UNKNOWN"
    }
}
