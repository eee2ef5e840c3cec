package com.lanvonex.core.component.hub.series

/**
 * The series a series screen shows: the series by number, on a channel, and whether only the
 * user's recordings of it are shown.
 */
data class SeriesPage(val seriesId: Int, val cid: String, val recordingsOnly: Boolean)
