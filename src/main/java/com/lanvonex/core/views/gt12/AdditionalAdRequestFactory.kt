/*
 * Builds the request for an additional ad from a stream's ad list. The first entry that passes the
 * test gives both the VAST url and the maximum duration, and the two are zipped into one
 * AdRequest. Both values are known at once, because each Single is created with just.
 */
package com.lanvonex.core.views.gt12

import androidx.annotation.VisibleForTesting
import com.lanvonex.core.model.AdInfo
import io.reactivex.Single

class AdditionalAdRequestFactory {

    // Additional ads carry the "bcff" video ad type and a VAST url
    private fun findAdditionalAd(adInfoList: List<AdInfo>?) = adInfoList
        ?.find { it.videoAdType.contains("bcff") && it.vastUrl.isNullOrEmpty().not() }

    /**
     * Combines the VAST url and max duration into one request; with no matching ad it holds an
     * empty url and duration 0.
     */
    fun adRequest(adInfoList: List<AdInfo>?): Single<AdRequest> {
        val vastUrlSingle = vastUrlSingle(adInfoList)
        val maxDurationSingle = maxDurationSingle(adInfoList)

        // Both singles search the same list, so the url and the duration always come from the same
        // ad. No match, or a null list, gives an empty url and a duration of 0.
        return vastUrlSingle.zipWith(maxDurationSingle) { vastUrl, maxDuration ->
            AdRequest(url = vastUrl, maxDuration = maxDuration)
        }
    }

    @VisibleForTesting
    internal fun maxDurationSingle(adInfoList: List<AdInfo>?) = Single.just(
        findAdditionalAd(adInfoList)?.maxDurationInSeconds ?: 0
    )

    @VisibleForTesting
    internal fun vastUrlSingle(adInfoList: List<AdInfo>?) = Single.just(
        findAdditionalAd(adInfoList)?.vastUrl ?: ""
    )

    class AdRequest(val url: String, val maxDuration: Int?)
}
