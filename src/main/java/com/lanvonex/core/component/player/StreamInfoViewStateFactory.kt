/*
 * Builds `PlayerStreamInfoViewState` for the player controls. `create` takes the channel logo from
 * the `ChannelLogoUriFactory` at the channel logo size on a black background, and passes the ad,
 * playback, label and icon values through unchanged.
 */
package com.lanvonex.core.component.player

import channels.Channel2
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.model.LogoBackColor
import com.lanvonex.core.model.ProgramBaseInfo

/**
 * Builds what the player's controls show about the stream from the channel and the programme.
 */
class StreamInfoViewStateFactory {

    /**
     * All defaults: no logo, no title, no ad, local playback, and 0 for the label and the icon.
     */
    fun createEmpty() = PlayerStreamInfoViewState()

    /**
     * A given title or logo stands in for the programme's title and the channel's logo; hideLogo
     * shows none.
     */
    fun create(
        channel: Channel2?,
        info: ProgramBaseInfo,
        logoFactory: ChannelLogoUriFactory,
        isAdPlaying: Boolean,
        isLocalPlayback: Boolean,
        title: String?,
        logo: String?,
        hideLogo: Boolean,
        labelRes: Int,
        iconRes: Int
    ) = PlayerStreamInfoViewState(
        channelLogo = when {
            // `hideLogo` wins over a given logo. With neither set, a null channel gives no logo;
            // for example, `hideLogo` false, `logo` null and a channel present yields the
            // factory's URI.
            hideLogo -> null
            logo != null -> logo
            else -> channel?.let { logoFactory.getLogoUri(it, Channel2.LOGO_SIZE, LogoBackColor.BLACK, false) }
        },
        title = title ?: info.title,
        isAdPlaying = isAdPlaying,
        isLocalPlayback = isLocalPlayback,
        labelRes = labelRes,
        iconRes = iconRes
    )
}
