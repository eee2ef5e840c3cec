package com.lanvonex.core.component.hub

/**
 * The screen a hub is laid out on: its orientation (Configuration.ORIENTATION_*) and whether it is
 * a tablet.
 */
data class HubLayoutConfig(val orientation: Int, val isTablet: Boolean)
