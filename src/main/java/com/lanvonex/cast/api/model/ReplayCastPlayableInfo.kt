/*
 * Holds immutable data for a replay CastPlayableInfo, keyed by cid and programInfoId with an
 * isCastConnect flag, plus the base stream, metadata and timing fields.
 */
package com.lanvonex.cast.api.model

import androidx.annotation.Keep

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including the
 * overrides; any timing field left out is -1.
 */
@Keep
public data class ReplayCastPlayableInfo(
    val cid: String,
    val programInfoId: Long,
    val isCastConnect: Boolean,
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
    override val streamPostPaddingInMs: Long = -1,
) : CastPlayableInfo()
