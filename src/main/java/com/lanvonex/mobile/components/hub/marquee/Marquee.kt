/*
 * A namespace object with no state of its own; it only scopes the Listener contract that
 * MarqueeViewHolder calls.
 */
package com.lanvonex.mobile.components.hub.marquee

/**
 * The hub's marquee: a pager of teasers at the top of a hub.
 */
object Marquee {
    /** Told which teaser of the marquee was clicked: what it points at, by id and type. */
    interface Listener {
        fun onTeaserClicked(itemId: Long, teaserType: String)
    }
}
