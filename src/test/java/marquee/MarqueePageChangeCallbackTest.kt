/*
 * Checks MarqueePageChangeCallback, which turns a settle on one of a looping pager's padding pages
 * into a jump to the matching real page. jumps builds a ViewPager2 of blank pages inside a
 * MarqueeViewHolder. It moves the pager without animation to each position and reports the idle
 * scroll state. It returns every page the callback asked to jump to, in order.
 */
package marquee

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.einsundeinstv.player.R
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarqueePageChangeCallbackTest {

    private fun pagerWith(pages: Int): ViewPager2 = ViewPager2(RuntimeEnvironment.getApplication()).apply {
        id = R.id.marquee_pager
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = pages
        }
    }

    /**
     * The first lambda collects jump targets; the second is left empty because these tests do not
     * observe it.
     */
    private fun jumps(pages: Int, settledOn: List<Int>): List<Int> {
        val pager = pagerWith(pages)
        val holder = MarqueeViewHolder(FrameLayout(pager.context).apply { addView(pager) })
        val jumps = mutableListOf<Int>()
        val callback = MarqueePageChangeCallback(holder, { jumps += it }, {})
        settledOn.forEach {
            pager.setCurrentItem(it, false)
            callback.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
        }
        return jumps
    }

    @Test
    fun settlingOnAPaddingPageJumpsToTheMatchingRealPage() {
        // With seven pages, settling on 6 jumps to 3, on 1 to 4, on 0 to 3 and on 5 to 2, while
        // the inner pages 3 and 4 cause no jump.
        assertEquals(listOf(3, 4, 3, 2), jumps(7, listOf(6, 1, 0, 5)))
        assertEquals(emptyList<Int>(), jumps(7, listOf(3, 4)))
    }

    @Test
    fun aPagerOfTwoPagesNeverJumps() {
        assertEquals(emptyList<Int>(), jumps(2, listOf(0, 1)))
    }
}
