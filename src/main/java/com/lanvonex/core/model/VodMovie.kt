package com.lanvonex.core.model

/**
 * A movie of the video-on-demand catalogue.
 */
data class VodMovie(val id: String) {
    /** The movie's title, where it is known. */
    var title: String? = null
}
