/*
 * Checks how ContentOrderPresenter.render turns one ContentOrderViewState into calls on a mocked
 * OrderOptionsView, and how SeasonForEpisodeResolver maps an episode id to the id of the season
 * that lists it.
 */
package vod.orderoptions

import app.vod.seasons.EpisodeSeasonsParams
import app.vod.seasons.SeasonForEpisodeResolver
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.model.VodEpisode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.verifyNoMoreInteractions

class ContentOrderPresenterTest {

    @Test
    fun firstOptionOrdersTheSeasonSecondTheEpisodeAndFurtherOnesAreSkipped() {
        val view = mock(OrderOptionsView::class.java)
        val season = ContentOrderOptionViewState("9,99", isDisabled = false, isOrderable = true)
        // The episode option is disabled, yet the test still expects render to pass it to
        // showEpisodeOption, so being disabled doesn't drop an option here.
        val episode = ContentOrderOptionViewState("1,99", isDisabled = true, isOrderable = true)
        val extra = ContentOrderOptionViewState("0,99", isDisabled = false, isOrderable = true)

        ContentOrderPresenter(view).render(ContentOrderViewState("Season 2", 2, "E3", "The Ferry", listOf(season, episode, extra)))

        verify(view).showSeasonTitle("Season 2")
        verify(view).showEpisodeInfo("E3", "The Ferry")
        verify(view).showSeasonOption(season, 2)
        verify(view).showEpisodeOption(episode)
        // Fails if render made any other call on the view, which shows that the third option,
        // "0,99", gets no call at all.
        verifyNoMoreInteractions(view)
    }

    @Test
    fun episodeIsFoundInTheSeasonHoldingItAndInNoneOtherwise() {
        fun episode(id: String) = VodEpisode(id, null, null, null, 25, 1, 1)
        // s1 has a null episode list, so the resolver must step past a season with no list while
        // it searches s1 before s2.
        val seasons = listOf(
            VodSeasonViewState("s1", 1, null),
            VodSeasonViewState("s2", 2, listOf(episode("e21"), episode("e22")))
        )
        val resolver = SeasonForEpisodeResolver()

        assertEquals("s2", resolver.findSeasonIdForEpisode(EpisodeSeasonsParams("e22", seasons)))
        // An id that no season lists gives the empty string rather than null.
        assertEquals("", resolver.findSeasonIdForEpisode(EpisodeSeasonsParams("e99", seasons)))
    }
}
