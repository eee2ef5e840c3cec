/*
 * Live-channel variant of CastPlayableInfo that adds a cid. The duration, program start and end,
 * and pre- and post-padding fields default to -1 when the caller leaves them out, so only the
 * content, title and URL fields must be given.
 */
package com.lanvonex.cast.api.model

import androidx.annotation.Keep

@Keep
data class LiveCastPlayableInfo(
    val cid: String,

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
) : CastPlayableInfo()
