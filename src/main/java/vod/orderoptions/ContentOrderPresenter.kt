/*
 * Pushes a ContentOrderViewState into an OrderOptionsView. The titles go first, then each order
 * option is shown according to its position in the list.
 */
package vod.orderoptions

import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState

class ContentOrderPresenter(private val view: OrderOptionsView) {

    fun render(contentOrderViewState: ContentOrderViewState) {
        view.showSeasonTitle(contentOrderViewState.seasonTitle)
        view.showEpisodeInfo(contentOrderViewState.episodeNumberText, contentOrderViewState.episodeTitle)
        // Position 0 becomes the season option and position 1 the episode option, matching the
        // ContentOrderLevel indexes. Options at any later position are not shown.
        contentOrderViewState.orderOptions.forEachIndexed { index, it ->
            when (index) {
                ContentOrderLevel.SEASON.index ->
                    view.showSeasonOption(it, contentOrderViewState.seasonNumber)
                ContentOrderLevel.EPISODE.index ->
                    view.showEpisodeOption(it)
            }
        }
    }
}
