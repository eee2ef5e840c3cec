/*
 * Stream formats whose string form equals the enum name, with a lookup that falls back to UNKNOWN.
 */
package com.lanvonex.core.model

enum class StreamType {
    DASH, DASH_PLAYREADY, DASH_WIDEVINE, SMOOTH_PLAYREADY, UNKNOWN;

    /** The name the backend knows the stream type by (the stream_type of a watch request). */
    val zapiStreamType: String get() = name

    /**
     * Example: "DASH" finds DASH, but "dash" matches nothing and yields UNKNOWN.
     */
    companion object {
        /** The stream type the backend names so; UNKNOWN for null or a name it does not know. */
        fun find(zapiStreamType: String?): StreamType = values().firstOrNull { it.zapiStreamType == zapiStreamType } ?: UNKNOWN
    }
}
