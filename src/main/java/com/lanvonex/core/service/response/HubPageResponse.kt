package com.lanvonex.core.service.response

import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * A hub page as the backend sends it: its title and lanes, each a collection with its first teasers.
 */
class HubPageResponse(
    val id: String,
    val title: String,
    val lanes: List<Lane>
) : ZapiSuccessResponse() {

    class Lane(val id: String, val title: String, val teasers: List<TeaserResponse>)
}
