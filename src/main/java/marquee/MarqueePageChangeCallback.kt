/*
 * Makes a ViewPager2 marquee loop without end. When scrolling settles on one of the end pages, the
 * matching page near the other end is passed to listener. Separately, onPageSelected forwards
 * every selected position to updateSelectedPageListener. currentPage holds the last settled page,
 * so settling again on the same page does nothing.
 */
package marquee

import androidx.viewpager2.widget.ViewPager2
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder

class MarqueePageChangeCallback(
    private val marqueeViewHolder: MarqueeViewHolder,
    private val listener: (Int) -> Unit,
    private var updateSelectedPageListener: (Int) -> Unit,
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Starts at 2, the first page after the leading pair, so a first idle state at position 2 is
     * ignored.
     */
    private var currentPage = 2

    private fun wrapAroundPage(page: Int) {
        val adapter = marqueeViewHolder.viewPager.adapter
        val pageCount = adapter?.itemCount
        // The two pages at each end are padding; landing on one jumps to the matching real page.
        if (page == -1 || page == currentPage || pageCount == null) return
        currentPage = page
        // With two or fewer items there are no end pages to map, so only currentPage is recorded.
        if (pageCount <= 2) {
            return
        }
        // With pageCount 10, settling on 9 jumps to 3, 8 jumps to 2, 0 jumps to 6 and 1 jumps to
        // 7. Any other page triggers no callback.
        when (currentPage) {
            pageCount - 1 -> {
                currentPage = 3
                listener.invoke(currentPage)
            }
            pageCount - 2 -> {
                currentPage = 2
                listener.invoke(currentPage)
            }
            0 -> {
                currentPage = pageCount - 4
                listener.invoke(currentPage)
            }
            1 -> {
                currentPage = pageCount - 3
                listener.invoke(currentPage)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        val page = marqueeViewHolder.viewPager.currentItem
        // Only the idle state triggers the wrap, so the jump never cuts into a drag or a settle
        // animation.
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            wrapAroundPage(page)
        }
    }

    override fun onPageSelected(position: Int) {
        updateSelectedPageListener.invoke(position)
    }
}
