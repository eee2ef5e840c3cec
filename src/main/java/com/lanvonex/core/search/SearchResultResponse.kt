package com.lanvonex.core.search

import search.SearchResultGroup

/**
 * The result groups of one search, in the order they are shown; groups without results are left out.
 */
class SearchResultResponse(val groups: List<SearchResultGroup<*>>) {
    val isEmpty: Boolean get() = groups.isEmpty()

    companion object {
        @JvmStatic
        fun empty() = SearchResultResponse(emptyList())
    }
}
