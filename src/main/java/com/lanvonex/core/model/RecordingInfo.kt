package com.lanvonex.core.model

/**
 * A recording of the user: the programme it records, its channel and times (in milliseconds).
 */
data class RecordingInfo(
    val id: Long,
    override val cid: String? = null,
    val title: String? = null,
    override val startInMillis: Long = 0,
    override val endInMillis: Long = 0,
    val episodeTitle: String? = null,
    val seriesId: Int = 0,
    val imageToken: String? = null,
    /** Whether only a part of the programme was recorded. */
    val isPartial: Boolean = false
) : ProgramBaseInfo(startInMillis, endInMillis)
