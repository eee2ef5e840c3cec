/*
 * Gson fills this object; the list may be absent, and `show_id` maps to `showId`.
 */
package com.lanvonex.core.component.progress.datasource.zapi

import com.google.gson.annotations.SerializedName

/**
 * The backend's list of watch positions.
 */
class ZapiProgressResponse(val progress: List<Item>? = null) {
    class Item(@SerializedName("show_id") val showId: Long, val position: Long)
}
