package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One season of a VOD series, with the terms it can be ordered under and its episodes.
 */
data class VodSeason(
    val id: String,
    val title: String?,
    @SerializedName("season_number") val seasonNumber: Int,
    @SerializedName("terms_catalog") val termsCatalog: List<TermsCatalog>?,
    val episodes: List<VodEpisode>?
) : Serializable
