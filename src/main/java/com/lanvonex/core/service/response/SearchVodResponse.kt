/*
 * Gson body of a search's VOD teasers.
 */
package com.lanvonex.core.service.response

import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * The VOD group of a search: the movies and VOD series whose title matches, as hub teasers.
 */
class SearchVodResponse(val teasers: List<TeaserResponse>) : ZapiSuccessResponse() {
    companion object {
        /**
         * Compile-time constant string of the VOD search type.
         */
        const val SEARCH_VOD = "search_type_vod"
    }
}
