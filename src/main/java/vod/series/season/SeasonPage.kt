package vod.series.season

import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState

/**
 * Holds a season's view state and the fragment showing it.
 */
class SeasonPage(
    val seasonViewState: VodSeasonViewState,
    var fragment: VodSeasonFragment?
)
