/*
 * A marquee row whose id is the fixed string "marquee", whatever teasers it holds.
 */
package com.lanvonex.core.component.hub.item

import teasers.Teaser

/**
 * The marquee row at the top of a hub: a pager of its teasers.
 */
data class MarqueeViewState(val teasers: List<Teaser>) : HubItemViewState {
    override fun id() = "marquee"
}
