package com.lanvonex.core.model

enum class StreamType {
    DASH, DASH_PLAYREADY, DASH_WIDEVINE, SMOOTH_PLAYREADY, UNKNOWN
}
