/*
 * Lays out each teaser as a TextView spanning the RecyclerView's full width and as tall as its
 * text; binding, paging and clicks come from TeaserAdapter.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView

/**
 * A collection's teasers as rows of the list's whole width.
 */
class TeaserListAdapter(teaserCollectionView: TeaserCollectionView) : TeaserAdapter(teaserCollectionView) {
    override fun createTeaserView(parent: ViewGroup) = TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
