/*
 * Builds one centred TextView per position from ZappingChannels and keeps each position's last
 * text in shown, posting onPageLoaded only when that text changes. Because getItemPosition always
 * answers POSITION_NONE, every notifyDataSetChanged makes the pager rebuild its pages. The shown
 * check stops a rebuild with unchanged text from refreshing again.
 */
package com.lanvonex.mobile.views.zapping.viewpager

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.util.ZapiImageUrlFactory
import app.util.ImageType
import com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper
import com.lanvonex.mobile.views.zapping.ZappingChannels

/**
 * One page per channel of the zapping list: the programme known for the channel (its title, and
 * its image URL as the page's tag), else the channel's name.
 */
class ZappingPagerAdapter(
    private val channels: ZappingChannels,
    private val programBaseInfoMapper: ProgramBaseInfoMapper?,
    private val imageUrlFactory: ZapiImageUrlFactory?
) : PagerAdapter() {
    private var onPageLoaded: (() -> Unit)? = null

    /** What each page showed when it was last made: a page is loaded when its content is new. */
    private val shown = HashMap<Int, CharSequence?>()

    fun setOnPageLoadedListener(listener: (() -> Unit)?) {
        onPageLoaded = listener
    }

    fun channelAt(position: Int) = channels.getChannelAt(position)

    /** The pages the pager was last told of: the channel list may grow before the pager hears of it. */
    private var count = channels.count()

    override fun getCount(): Int = count

    override fun notifyDataSetChanged() {
        // The count is read again only here, so getCount and the pager agree until the pager is
        // told of the change.
        count = channels.count()
        super.notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val channel = channels.getChannelAt(position)
        val program = channels.getItem(channel?.cid)?.programBaseInfo
        val page = TextView(container.context).apply {
            gravity = Gravity.CENTER
            text = programBaseInfoMapper?.toPageTitle(program) ?: channel?.channel?.title
            tag = program?.let { imageUrlFactory?.getImageUrl(it.imageToken, ImageType.DETAIL_HIGH) }
        }
        container.addView(page)
        // put returns the text stored before, so the post happens for a position never made or one
        // whose text changed. A page made first with a channel name and later with its programme
        // title posts once; a second build with the same title does not.
        if (!shown.containsKey(position) || shown.put(position, page.text) != page.text) {
            shown[position] = page.text
            // Told once the pager has made its pages: the listener refreshes the pager.
            container.post { onPageLoaded?.invoke() }
        }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
