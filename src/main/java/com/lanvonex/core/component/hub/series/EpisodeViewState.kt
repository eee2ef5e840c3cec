/*
 * A plain value per episode; equality and copy come from the data class.
 */
package com.lanvonex.core.component.hub.series

/**
 * One episode of a series' season as its list shows it: the guide's programme (times in epoch
 * seconds) on its channel, its number and whether the user recorded it.
 */
data class EpisodeViewState(
    val id: Long,
    val cid: String,
    val title: String,
    val episodeNumber: Int,
    val start: Long,
    val end: Long,
    val recorded: Boolean
) {
    /**
     * The episode is on air from start, inclusive, to end, exclusive: with start 100 and end 200,
     * times 100 and 199 are on air but 200 is not.
     */
    fun isOnAir(nowSeconds: Long): Boolean = nowSeconds in start until end
}
