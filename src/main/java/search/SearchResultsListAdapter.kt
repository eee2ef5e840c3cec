/*
 * Feeds an ExpandableListView from the groups of a SearchResultResponse. setResults replaces the
 * groups, and every count and view reads the current list by position. Group rows use the
 * platform's one-line layout and child rows its two-line one. Because views are recycled through
 * convertView, each child branch must set both text fields.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import bf.RecordingListItem
import bf.TeaserSearchResult
import com.lanvonex.core.search.SearchResultResponse
import teasers.Teaser

/**
 * The search results as an expandable list: one group per result group under its title, its
 * results as children (title and subtitle; a recording's title and date; a movie's or VOD series' title).
 */
class SearchResultsListAdapter : BaseExpandableListAdapter() {

    private var groups: List<SearchResultGroup<*>> = emptyList()

    fun setResults(results: SearchResultResponse) {
        groups = results.groups
        // Makes the list reread its counts and rebuild its rows from the new groups.
        notifyDataSetChanged()
    }

    override fun getGroupCount() = groups.size

    override fun getChildrenCount(groupPosition: Int) = groups[groupPosition].results.size

    override fun getGroup(groupPosition: Int): SearchResultGroup<*> = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any? = groups[groupPosition].results[childPosition]

    /**
     * Ids are positions, so child ids repeat across groups; hasStableIds returning false keeps the
     * list from relying on them.
     */
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // The cast relies on the root of simple_expandable_list_item_1 being a TextView; a
        // recycled view comes from the same layout.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        (view as TextView).setText(getGroup(groupPosition).titleRes)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_2, parent, false)
        // A teaser result shows its subtitle, a recording shows its date, and a plain Teaser shows
        // nothing below its title.
        when (val result = getChild(groupPosition, childPosition)) {
            is TeaserSearchResult -> {
                view.findViewById<TextView>(android.R.id.text1).text = result.title
                view.findViewById<TextView>(android.R.id.text2).text = result.subtitle
            }
            is RecordingListItem -> {
                view.findViewById<TextView>(android.R.id.text1).text = result.title
                view.findViewById<TextView>(android.R.id.text2).text = result.dateInfo
            }
            is Teaser -> {
                view.findViewById<TextView>(android.R.id.text1).text = result.title
                // Cleared so a recycled row does not keep a previous child's second line.
                view.findViewById<TextView>(android.R.id.text2).text = null
            }
        }
        return view
    }
}
