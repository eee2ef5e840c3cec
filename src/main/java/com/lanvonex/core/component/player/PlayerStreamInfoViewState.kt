package com.lanvonex.core.component.player

/**
 * What the player's controls show about the stream: the channel's logo, the programme's title,
 * whether an ad plays, whether it plays on this device, and the label and icon of the stream's
 * kind (0 for none). The defaults show nothing.
 */
data class PlayerStreamInfoViewState(
    val channelLogo: String? = null,
    val title: String? = null,
    val isAdPlaying: Boolean = false,
    val isLocalPlayback: Boolean = true,
    val labelRes: Int = 0,
    val iconRes: Int = 0
)
