/*
 * Turns the list's item count into a page number and reports each page once. requestedPage
 * remembers the highest page asked for, so scrolling near the end again does nothing until more
 * items arrive.
 */
package com.lanvonex.mobile.components.hub

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled to within [visibleThreshold] items of its end;
 * pages hold [pageSize] items, so the next page is the item count divided by it. Each page is asked
 * for once.
 */
class PaginatedScrollListener(
    private val visibleThreshold: Int,
    private val pageSize: Int,
    private val onLoadMore: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    private var requestedPage = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Lists without a linear layout manager, a page size of zero or less, and empty lists are
        // all ignored.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (pageSize <= 0 || itemCount == 0) {
            return
        }
        // With pageSize 20 and 40 items this gives page 2; with threshold 5, that page is asked
        // for once the last visible position reaches 35. At 45 items it is still page 2, so a
        // partial page asks for nothing new.
        val nextPage = itemCount / pageSize
        if (nextPage > requestedPage && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= itemCount) {
            requestedPage = nextPage
            onLoadMore(nextPage)
        }
    }
}
