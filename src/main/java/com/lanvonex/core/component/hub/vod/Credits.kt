package com.lanvonex.core.component.hub.vod

/**
 * The credits page of a VOD title's details: the people named, in order.
 */
data class Credits(val people: List<String>)
