/*
 * Gson body of a hub page, extending the shared success response. Sub-navigation and marquee may
 * be null.
 */
package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * A hub page as the backend sends it: its title and lanes, each a collection with its first teasers, and
 * the hub pages of its sub-navigation.
 */
class HubPageResponse(
    val id: String,
    val title: String,
    val lanes: List<Lane>,
    @SerializedName("sub_navigation") val subNavigation: List<SubNavigation>? = null,
    /** The teasers of the page's marquee, at its top; none on a page without one. */
    val marquee: List<TeaserResponse>? = null
) : ZapiSuccessResponse() {

    /** An entry of the page's sub-navigation: a hub page by id, with its title. */
    class SubNavigation(val id: String, val title: String)

    /**
     * Its id and title name the collection whose leading teasers the lane lists.
     */
    class Lane(val id: String, val title: String, val teasers: List<TeaserResponse>)
}
