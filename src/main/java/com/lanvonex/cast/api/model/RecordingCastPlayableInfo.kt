/*
 * Holds immutable data for a recording-based CastPlayableInfo: the recording id, its start time in
 * milliseconds and an isCastConnect flag, plus the base fields it overrides.
 */
package com.lanvonex.cast.api.model

import androidx.annotation.Keep

@Keep
public data class RecordingCastPlayableInfo(
    val recordingInfoId: Long,
    val recordingStartInMs: Long,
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
