package com.lanvonex.core.model

/**
 * A series of the video-on-demand offer.
 */
data class VodSeries(val id: String)
