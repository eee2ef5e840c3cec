/*
 * Season episode rows come in two kinds: one the user can watch and one that must be bought first.
 * Each kind fixes `needsPurchase` and `isPlayable`, so a list can be rendered either by type or by
 * these flags.
 */
package com.lanvonex.core.component.hub.vod.series.season

import com.lanvonex.core.model.Campaign
import com.lanvonex.core.model.TermsCatalog

/**
 * One episode row of a season.
 */
sealed class VodEpisodeViewState(val id: String, val title: String?, val episodeNumber: Int)

/** An episode the user may watch: a free one, or one ordered (itself or its season). */
class VodEpisodeViewStateItem(id: String, title: String?, episodeNumber: Int) :
    VodEpisodeViewState(id, title, episodeNumber) {
    /**
     * These flags never vary within this kind.
     */
    val needsPurchase = false
    val isPlayable = true
}

/** An episode with order terms that the user has not ordered: it must be bought to be watched. */
class VodEpisodeViewStateItem2(
    id: String,
    title: String?,
    episodeNumber: Int,
    val termsCatalogs: List<TermsCatalog>?,
    val campaign: Campaign? = null
) : VodEpisodeViewState(id, title, episodeNumber) {
    /**
     * `termsCatalogs` may be null, and `campaign` is null unless given.
     */
    val needsPurchase = true
    val isPlayable = false
}
