package com.lanvonex.core.provider

import android.content.Context
import com.lanvonex.core.model.Channel
import json.GsonProvider

/**
 * Keeps the user's channels, and metadata about them, in the app's private storage.
 */
object ChannelCache {
    private const val PREFS = "channel_cache"
    private const val METADATA_PREFS = "channel_cache_metadata"
    private const val KEY_CHANNELS = "channels"

    @JvmStatic
    fun saveChannels(context: Context, channels: List<Channel>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_CHANNELS, GsonProvider.get().toJson(channels)).apply()
    }

    /** The channels saved last, or none. */
    @JvmStatic
    fun loadChannels(context: Context): List<Channel> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNELS, null)
            ?.let { GsonProvider.get().fromJson(it, Array<Channel>::class.java).toList() }
            .orEmpty()

    @JvmStatic
    fun clear(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    @JvmStatic
    fun clearMetadata(context: Context) {
        context.getSharedPreferences(METADATA_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
