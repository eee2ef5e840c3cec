/*
 * Both ad requests go through the same header-provider call and differ only in the serialized ad
 * style and the stream URL, which the channel banner always sends as null; execute returns the
 * provider's completion call directly.
 */
package com.lanvonex.core.component.ads

import com.lanvonex.core.model.AdStyle
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The backend's ad places: the banner of the channel list and the side ad shown next to a stream.
 */
class AdsRepository(private val api: ServiceHeaderProvider) {
    fun channelsBanner(): Single<AdResponse> = api.getAdResponse(AdStyle.MOBILE_BANNER.serialized, null)

    fun fetchAd(streamUrl: String?): Single<AdResponse> = api.getAdResponse(AdStyle.TV_SIDE_AD.serialized, streamUrl)

    /** Tells the backend that the ads of the current stream were watched. */
    fun execute(): Completable = api.completeAds()
}
