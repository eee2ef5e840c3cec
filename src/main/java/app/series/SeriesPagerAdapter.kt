/*
 * Holds the season list and creates a SeriesSeasonFragment for each page from the season's number
 * and the preselected flag. findPosition matches season numbers, not positions: with seasons
 * numbered 2 and 3, findPosition(3) is 1 and findPosition(1) is -1.
 */
package app.series

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lanvonex.core.component.hub.series.SeriesViewState
import ui.seriesseason.SeriesSeasonFragment

/**
 * The series screen's pages: one season page per season tab, titled by the season. A tab chosen
 * for the screen (preselected) opens its page at the next episode.
 */
class SeriesPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    var tabs: List<SeriesViewState.Season> = emptyList()
        private set

    /**
     * Read only when getItem creates a page, so it affects pages made after it is set.
     */
    private var tabPreselected = false

    fun updateTabs(seasons: List<SeriesViewState.Season>) {
        tabs = seasons
        notifyDataSetChanged()
    }

    /** The page of the season numbered so, or -1. */
    fun findPosition(tabIndex: Int): Int = tabs.indexOfFirst { it.number == tabIndex }

    fun setTabPreselected(tabPreselected: Boolean) {
        this.tabPreselected = tabPreselected
    }

    override fun getCount(): Int = tabs.size

    /**
     * The position must be below tabs.size.
     */
    override fun getItem(position: Int): Fragment = SeriesSeasonFragment.newInstance(tabs[position].number, tabPreselected)

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title

    /**
     * Returning POSITION_NONE makes the pager drop and recreate every page on each
     * notifyDataSetChanged, so updateTabs shows the new seasons even at unchanged positions.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
