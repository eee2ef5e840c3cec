package com.lanvonex.core.component.channel

/**
 * Makes the URIs of channel logos; its callers (the search results, the detail and player screens)
 * ask for logos of channel types that are not in the app yet.
 */
class ChannelLogoUriFactory
