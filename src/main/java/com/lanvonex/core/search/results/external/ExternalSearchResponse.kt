/*
 * Gson model for the external search reply, holding a nullable list of results.
 */
package com.lanvonex.core.search.results.external

import com.google.gson.annotations.SerializedName

class ExternalSearchResponse {
    companion object
    @SerializedName("results")
    val results: List<ExternalSearchResult>? = null
}
