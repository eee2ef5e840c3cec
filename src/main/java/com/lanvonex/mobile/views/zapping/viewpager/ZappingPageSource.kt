/*
 * Both are singletons, so callers can match the swipe direction with when or ===.
 */
package com.lanvonex.mobile.views.zapping.viewpager

/** Which way the user swiped the zapping pager to reach a channel's page. */
sealed class ZappingPageSource {
    object SwipeLeft : ZappingPageSource()
    object SwipeRight : ZappingPageSource()
}
