/*
 * Gson maps the snake_case backend fields onto this class, and toRecordingInfo turns it into the
 * app's model.
 */
package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * A recording as the backend sends it (times in seconds since the epoch).
 */
class RecordingInfoResponse(
    val id: Long,
    @SerializedName("program_id") val programId: Long = 0,
    val cid: String? = null,
    val title: String? = null,
    @SerializedName("episode_title") val episodeTitle: String? = null,
    val start: Long = 0,
    val end: Long = 0,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("image_token") val imageToken: String? = null
) {
    /**
     * Converts seconds to milliseconds, so a start of 1700 becomes 1700000; seriesId and isPartial
     * keep their defaults.
     */
    fun toRecordingInfo(): RecordingInfo =
        RecordingInfo(id, programId, cid, title, episodeTitle, start * 1000, end * 1000, imageUrl, imageToken)
}
