/*
 * Creates channel rows, each built with the same fragment component and the given click listener,
 * which may be null.
 */
package holders

import android.view.ViewGroup
import com.lanvonex.mobile.components.channel.list.ChannelListAdapter
import com.lanvonex.mobile.components.channel.list.ChannelViewHolder
import injection.FragmentComponent

/**
 * Makes the channel list's rows, injected from the screen's component.
 */
class ViewHolderFactory(private val fragmentComponent: FragmentComponent) {
    fun create(parent: ViewGroup, programClickListener: ChannelListAdapter.ProgramClickListener?): ChannelViewHolder =
        ChannelViewHolder(parent, fragmentComponent, programClickListener)
}
