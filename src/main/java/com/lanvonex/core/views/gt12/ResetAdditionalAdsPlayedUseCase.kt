/*
 * Replaces the playable's schedule list with copies in which every ad break is unplayed. A null
 * list stays null, and the old list and its objects are left unchanged.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.player.AbstractPlaybackSource

/**
 * A playable that starts anew has played none of its ad breaks yet.
 */
class ResetAdditionalAdsPlayedUseCase {

    fun execute(playable: AbstractPlaybackSource) {
        val streamInfo = playable.streamInfo
        streamInfo.scheduleList = streamInfo.scheduleList?.map { schedule ->
            schedule.copy(adBreaks = schedule.adBreaks.map { it.copy(isPlayed = false) })
        }
    }
}
