package com.lanvonex.core.component.channel

import android.net.Uri
import channels.Channel2
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.LogoBackColor

/**
 * Makes the URIs of channel logos.
 */
class ChannelLogoUriFactory {
    /**
     * The URI of the channel's logo: the backend serves one logo image per channel, to which the
     * wanted size, background and white variant are added as query parameters.
     */
    fun getLogoUri(channel: Channel2, size: String, backColor: LogoBackColor, white: Boolean): String? =
        channel.channel.logo?.let { logo ->
            Uri.parse(logo).buildUpon()
                .appendQueryParameter("size", size)
                .appendQueryParameter("background", backColor.name.lowercase())
                .appendQueryParameter("white", white.toString())
                .build().toString()
        }

    /** The channel's logo in the rows' size on the given background; null without a channel or logo. */
    fun buildUri(channel: Channel?, backColor: LogoBackColor): Uri? =
        channel?.let { getLogoUri(Channel2(it), Channel2.LOGO_SIZE, backColor, false) }?.let { Uri.parse(it) }
}
