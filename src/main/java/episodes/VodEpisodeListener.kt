/*
 * Callback through which the episode list reports which row was clicked.
 */
package episodes

import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewState

/**
 * Told which episode row of a season was clicked.
 */
interface VodEpisodeListener {
    fun onEpisodeClicked(vodEpisodeViewState: VodEpisodeViewState)
}
