package com.lanvonex.core.service.response

/**
 * The VOD group of a search.
 */
class SearchVodResponse {
    companion object {
        const val SEARCH_VOD = "search_type_vod"
    }
}
