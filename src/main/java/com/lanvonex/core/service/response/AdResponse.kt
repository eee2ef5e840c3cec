/*
 * Gson body of one ad place, which turns its size pairs into the ads library's sizes.
 */
package com.lanvonex.core.service.response

import com.google.android.gms.ads.AdSize
import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.TargetInfo

/**
 * The backend's answer for one ad place: the ad unit, its sizes as [width, height] pairs and its
 * targeting.
 */
class AdResponse(
    @SerializedName("ad_unit_id") val adUnitId: String,
    @SerializedName("sizes") val sizesList: List<List<Int>>?,
    @SerializedName("target_info") val targetInfo: TargetInfo?
) {
    /**
     * Rebuilt on every read. Each pair needs at least two values and becomes AdSize(width,
     * height), so [320, 50] gives 320x50. Null sizes give an empty array.
     */
    val adSizes: Array<AdSize>
        get() = sizesList.orEmpty().map { AdSize(it[0], it[1]) }.toTypedArray()
}
