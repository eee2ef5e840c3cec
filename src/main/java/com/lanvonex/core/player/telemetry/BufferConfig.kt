/*
 * Buffer settings read from JSON with Gson: a default flag and a minimum buffer size.
 */
package com.lanvonex.core.player.telemetry

import com.google.gson.annotations.SerializedName

internal data class BufferConfig(
    @SerializedName("default") val default: Boolean,
    @SerializedName("min_buf") val minBuffer: Int
)
