package com.lanvonex.core.component.hub.vod

/**
 * The overview page of a VOD title's details: its description.
 */
data class Overview(val description: String)
