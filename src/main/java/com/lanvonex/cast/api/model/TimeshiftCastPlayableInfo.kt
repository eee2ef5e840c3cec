package com.lanvonex.cast.api.model

import androidx.annotation.Keep

/**
 * Cast playable info for a timeshift stream; time values default to -1 when unknown.
 */
@Keep
data class TimeshiftCastPlayableInfo(
    val cid: String,
    val registeredAtInSec: Int,
    val timeWindowSizeInMs: Long,

    override val mimeType: String,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val contentStartPositionAfterPaddingInMs: Long,
    override val contentUrl: String?,

    override val title: String,
    override val episodeTitle: String?,
    override val logoUrl: String?,

    override val durationInMs: Long = -1,
    override val programStartInMillis: Long = -1,
    override val programEndInMillis: Long = -1,
    override val streamPrePaddingInMs: Long = -1,
    override val streamPostPaddingInMs: Long = -1
) : CastPlayableInfo()
