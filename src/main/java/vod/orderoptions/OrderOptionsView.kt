/*
 * Display side driven by ContentOrderPresenter. It gets one call per title or info line and one
 * per option, and the season option also gets the season number.
 */
package vod.orderoptions

import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState

interface OrderOptionsView {

    fun showEpisodeOption(
        contentOrderOptionViewState: ContentOrderOptionViewState
    )

    fun showSeasonTitle(seasonTitle: String)

    fun showSeasonOption(
        contentOrderOptionViewState: ContentOrderOptionViewState,
        seasonNumber: Int
    )
    fun showEpisodeInfo(episodeNumberText: String, episodeTitle: String)
}
