package com.lanvonex.core.views.gt12

/**
 * The gt12 ad state of a playable for its controls: its skip mode, whether its forward button
 * tells about ads (fast forward held back by ads) and whether the skip-ads button shows.
 */
data class Gt12PlayerState(
    val skipMode: Gt12SkipMode,
    val isSkipAdsType: Boolean,
    val showSkipAdsButton: Boolean
)
