package com.lanvonex.core.model

/**
 * A video of the ad-funded (AVOD) catalogue, known to the backend by its token.
 */
data class AvodVideo(val token: String, val title: String? = null)
