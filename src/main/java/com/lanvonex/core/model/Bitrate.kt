/*
 * The two bitrate choices, each carrying the string resource that labels it.
 */
package com.lanvonex.core.model

import com.einsundeinstv.player.R

enum class Bitrate(val resIdLabel: Int) {
    LOW(R.string.settings_bitrate_low), HIGH(R.string.settings_bitrate_high)
}
