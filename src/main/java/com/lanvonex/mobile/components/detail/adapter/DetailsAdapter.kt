/*
 * Pages a view pager through a list of programme detail items. It inflates one page layout for
 * every item and fills that layout's two text views differently for each kind of item. setItems
 * replaces the whole list, and because getItemPosition always answers POSITION_NONE, the pager
 * rebuilds every page afterwards.
 */
package com.lanvonex.mobile.components.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.strings.StringProvider
import com.einsundeinstv.player.R
import com.lanvonex.core.component.detail.CreditsFactory.Companion.ROLE_CAST
import com.lanvonex.core.model.programinfo.Person

/**
 * The pages of a programme's detail: its information (title and synopsis) and its people, each
 * under its tab title. The compact detail shows the synopsis in fewer lines.
 */
class DetailsAdapter(
    private val stringProvider: StringProvider,
    private val layoutInflater: LayoutInflater,
    orientation: Int,
    private val isCompact: Boolean
) : PagerAdapter() {

    private var items: List<Item> = emptyList()

    sealed class Item {
        class Info(val title: String?, val synopsis: String?) : Item()
        class Cast(val cast: List<Person>) : Item()
    }

    fun setItems(items: List<Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Item = items[position]

    override fun getCount(): Int = items.size

    /**
     * The tab title depends only on the item's kind, so two pages of the same kind share a title.
     */
    override fun getPageTitle(position: Int): CharSequence = when (items[position]) {
        is Item.Info -> stringProvider.getString(R.string.details_tab_info)
        is Item.Cast -> stringProvider.getString(R.string.details_tab_cast)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated without attaching and then added by hand. destroyItem removes that
        // same view, and isViewFromObject works because the page view itself is the key returned.
        val page = layoutInflater.inflate(R.layout.details_page, container, false)
        val first = page.findViewById<TextView>(R.id.details_page_title)
        val second = page.findViewById<TextView>(R.id.details_page_text)
        when (val item = items[position]) {
            is Item.Info -> {
                // A null title or synopsis leaves its text view empty.
                first.text = item.title.orEmpty()
                second.text = item.synopsis.orEmpty()
                if (isCompact) {
                    // Only the synopsis is capped, at three lines, and only in the compact
                    // variant; the cast page is never capped.
                    second.maxLines = COMPACT_LINES
                }
            }
            is Item.Cast -> {
                // People are split by role. For example, A in the cast role and B as director give
                // "A" in the title view and "B" in the text view. Names within each group are
                // joined with ", ".
                first.text = item.cast.filter { it.role == ROLE_CAST }.joinToString { it.name }
                second.text = item.cast.filter { it.role != ROLE_CAST }.joinToString { it.name }
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page

    // Pages are rebuilt when the items change.
    override fun getItemPosition(page: Any): Int = POSITION_NONE

    private companion object {
        const val COMPACT_LINES = 3
    }
}
