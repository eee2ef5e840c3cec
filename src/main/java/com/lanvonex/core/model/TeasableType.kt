/*
 * Each teaser content kind carries its snake_case string form in serialized.
 */
package com.lanvonex.core.model

/**
 * The kinds of content a teaser can stand for, as the backend names them.
 */
enum class TeasableType(val serialized: String) {
    EXTERNAL_CONTENT("external_content"),
    VOD_EPISODE("vod_episode"),
    VOD_SERIES("vod_series"),
    VOD_SEASON("vod_season")
}
