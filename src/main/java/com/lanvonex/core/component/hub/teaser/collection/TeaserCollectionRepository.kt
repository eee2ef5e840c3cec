/*
 * Turns one backend collection page into a Page that holds the teasers, the dialog's options and
 * the next page number.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.service.response.TeaserResponse
import io.reactivex.Single
import mellavel.HubOptions
import mellavel.SelectedFilters

/**
 * Loads the pages of a hub collection with the active filters and sort order, and hands back the
 * options the filter-and-sort dialog shows for it.
 */
class TeaserCollectionRepository(private val hubService: HubService) {

    /**
     * nextPage comes straight from the response, so a null there stays null here.
     */
    class Page(val teasers: List<TeaserResponse>, val options: HubOptions, val nextPage: Int?)

    /**
     * Filters with no query map go out as an empty map, so the call always gets a map, while sort
     * may be null and is passed as is. The caller's active filters are put back into HubOptions
     * beside the response's sorts and filters; they are not read from the response.
     */
    fun getPage(collectionId: String, page: Int, activeFilters: SelectedFilters, sort: String?): Single<Page> =
        hubService.getCollection(collectionId, page, sort, activeFilters.toQueryMap() ?: emptyMap())
            .map { response ->
                Page(
                    response.teasers,
                    HubOptions(response.sorts, response.selectedSort, response.filters, activeFilters),
                    response.nextPage
                )
            }
}
