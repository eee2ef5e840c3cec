/*
 * Pager over a VOD title's detail pages: the overview's description, and the credits' names one
 * per line, each page present only once its property is set. Pages are rebuilt from the two
 * properties on every read, and each setter notifies the pager.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.einsundeinstv.player.R
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview

/**
 * The pages of a VOD title's details: its overview, then its credits, each once it is known.
 */
class VodDetailsPagerAdapter(private val context: Context) : PagerAdapter() {

    var overview: Overview? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var credits: Credits? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * With only credits set, credits take position 0; once the overview arrives it takes 0 and
     * credits move to 1.
     */
    private val pages: List<Pair<Int, String>>
        get() = listOfNotNull(
            overview?.let { R.string.vod_overview to it.description },
            credits?.let { R.string.vod_credits to it.people.joinToString("\n") }
        )

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(pages[position].first)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TextView(context).apply { text = pages[position].second }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any) = view === item

    /**
     * POSITION_NONE makes the pager recreate every page on each change, as positions shift.
     */
    override fun getItemPosition(item: Any) = POSITION_NONE
}
