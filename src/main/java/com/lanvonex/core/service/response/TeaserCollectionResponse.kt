package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.HubSort
import com.lanvonex.core.model.HubFilter
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * One page of a hub collection, filtered and ordered as asked, with the filters and sort orders
 * the collection offers; the next page is null on the last one.
 */
class TeaserCollectionResponse(
    val id: String,
    val title: String,
    val teasers: List<TeaserResponse>,
    val filters: List<HubFilter>,
    val sorts: List<HubSort>,
    @SerializedName("selected_sort") val selectedSort: String?,
    @SerializedName("next_page") val nextPage: Int?
) : ZapiSuccessResponse()
