/*
 * Base for hub list rows; unless a subclass overrides itemId, a row's id is whatever getAdUnitId
 * returns, so rows sharing an ad unit share an id.
 */
package ad

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a hub's list. An ad row is known by its ad unit, other rows by their item's id.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun getViewType(): Int

    open fun getAdUnitId(): String = ""

    open fun removeAd() {
    }

    open fun itemId(): String = getAdUnitId()
}
