/*
 * Gson bodies of a guide series and of one season's episode list, both extending the shared
 * success response.
 */
package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * A series of the guide as the backend sends it: its number, title, images and seasons.
 */
class SeriesResponse(
    val id: Int,
    val title: String?,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("background_image_url") val backgroundImageUrl: String? = null,
    val seasons: List<Season> = emptyList()
) : ZapiSuccessResponse() {
    /**
     * Number and display title of one season of the series.
     */
    class Season(val number: Int, val title: String)
}

/**
 * A season's episodes of a series: programmes of the guide (start and end in epoch seconds) with
 * their number and whether the user recorded them.
 */
class SeriesEpisodesResponse(val episodes: List<Episode> = emptyList()) : ZapiSuccessResponse() {
    /**
     * One programme of the season. Start 3600 and end 7200 mark an hour-long slot in epoch
     * seconds.
     */
    class Episode(
        val id: Long,
        val cid: String,
        val title: String,
        val start: Long,
        val end: Long,
        @SerializedName("episode_number") val episodeNumber: Int,
        val recorded: Boolean
    )
}
