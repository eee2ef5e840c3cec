package com.lanvonex.core.component.hub.series

/**
 * A host of screens that lead to series.
 */
interface SeriesListener
