/*
 * Lays out each teaser as a TextView with the fixed grid item width from resources and a height
 * that fits its text; binding, paging and clicks come from TeaserAdapter.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import res.DimenIds

/**
 * A collection's teasers as grid cells of the grid item width.
 */
class TeaserGridAdapter(teaserCollectionView: TeaserCollectionView) : TeaserAdapter(teaserCollectionView) {
    override fun createTeaserView(parent: ViewGroup) = TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(
            parent.resources.getDimensionPixelSize(DimenIds.gridItemWidth),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
