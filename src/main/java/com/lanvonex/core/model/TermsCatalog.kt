package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The terms a VOD title or season can be ordered under for one VOD type (bought, rented, ...).
 */
data class TermsCatalog(
    @SerializedName("vod_type") val vodType: VodType,
    val terms: List<Term>?
) : Serializable
