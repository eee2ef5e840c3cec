/*
 * Turns a list of season view states into view-pager pages, one VodSeasonFragment per season, each
 * built from that season's episodes plus the shared series details and optional episode id.
 * setSeasons replaces every page with a fresh SeasonPage holding no fragment and then notifies the
 * pager. instantiateItem stores the fragment it gets back into its SeasonPage, and getItemPosition
 * uses those stored fragments to tell the pager which pages are still valid.
 * vodSeriesDetailsViewState is lateinit, so it must be assigned before the pager first calls
 * getItem.
 */
package vod.series.season

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import app.core.ids.ResourceIdsAppStrings
import pager.BasePagerAdapter

/**
 * Pageradapter for the seasons view pager.
 */
class SeasonsPagerAdapter(fragmentManager: FragmentManager, private val context: Context) :
    BasePagerAdapter(fragmentManager) {

    var seasonPages: List<SeasonPage> = emptyList()
        private set
    lateinit var vodSeriesDetailsViewState: VodSeriesDetailsViewState
    var episodeId: String? = null

    override fun getCount() = seasonPages.size

    override fun getItem(position: Int): Fragment = VodSeasonFragment.newInstance(
        seasonPages[position].seasonViewState.episodes,
        vodSeriesDetailsViewState,
        episodeId
    )

    /**
     * A fragment matches a page only by equality with a stored fragment; after setSeasons clears
     * them all, every old fragment gets POSITION_NONE, so the pager drops and rebuilds it.
     */
    override fun getItemPosition(fragment: Any) =
        seasonPages.indexOfFirst { it.fragment == fragment }.let { if (it == -1) POSITION_NONE else it }

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(ResourceIdsAppStrings.season_number_title, seasonPages[position].seasonViewState.seasonNumber)

    override fun getSeasonTitle(position: Int) = seasonPages[position].seasonViewState.seasonNumber.toString()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(
            container,
            position
        ) as VodSeasonFragment
        // Recording the fragment here is what lets getItemPosition keep the page in place on later
        // data changes.
        seasonPages[position].fragment = fragment
        return fragment
    }

    fun setSeasons(seasons: List<VodSeasonViewState>) {
        // Every page starts with a null fragment until the pager instantiates it again.
        seasonPages = seasons.map { SeasonPage(it, null) }
        notifyDataSetChanged()
    }
}
