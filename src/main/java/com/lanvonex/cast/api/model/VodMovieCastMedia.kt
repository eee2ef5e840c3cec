/*
 * Immutable cast payload for a video-on-demand movie that carries the movie id and an optional
 * term token alongside the CastMedia fields.
 */
package com.lanvonex.cast.api.model

import androidx.annotation.Keep

@Keep
data class VodMovieCastMedia(
    val movieId: String,
    val termToken: String?,
    override val mimeType: String,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val contentStartPositionAfterPaddingInMs: Long,
    override val contentUrl: String?,
    override val title: String,
    override val episodeTitle: String?,
    override val logoUrl: String?,
    override val durationInMs: Long = -1L,
    override val programStartInMillis: Long = -1L,
    override val programEndInMillis: Long = -1L,
    override val streamPrePaddingInMs: Long = -1L,
    override val streamPostPaddingInMs: Long = -1L
) : CastMedia()
