/*
 * Declares only refresh; what a refresh loads is up to implementations.
 */
package com.lanvonex.core.component.channel

/**
 * Holds the user's channels.
 */
interface ChannelManager {
    fun refresh()
}
