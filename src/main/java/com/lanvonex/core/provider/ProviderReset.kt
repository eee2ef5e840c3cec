package com.lanvonex.core.provider

/**
 * Resets the content the app's provider serves.
 */
fun interface ProviderReset {
    fun reset()
}
