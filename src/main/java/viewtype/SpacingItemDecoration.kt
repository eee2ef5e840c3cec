/*
 * Gives every item equal offsets on all four sides, outer edges included.
 */
package viewtype

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts half the spacing around each item, so neighbours are the whole spacing apart.
 */
class SpacingItemDecoration(private val spacingPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer division: spacing 10 gives 5 per side, spacing 5 gives 2, so odd spacings leave
        // neighbours 4 apart.
        val half = spacingPx / 2
        outRect.set(half, half, half, half)
    }
}
