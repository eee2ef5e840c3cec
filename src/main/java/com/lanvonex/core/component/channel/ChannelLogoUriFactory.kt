package com.lanvonex.core.component.channel

import android.net.Uri
import channels.Channel2
import com.lanvonex.core.model.LogoBackColor

/**
 * Makes the URIs of channel logos; its callers (the search results, the detail and player screens)
 * ask for logos of channel types that are not in the app yet.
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
}
