/*
 * Holds the message cache duration in minutes, by default one day (1440).
 */
package com.lanvonex.in_app_messaging.data

internal class MessageCacheConfig(
    val minutes: Int = 24 * 60,
)
