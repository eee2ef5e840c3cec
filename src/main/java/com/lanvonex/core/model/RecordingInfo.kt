package com.lanvonex.core.model

/**
 * A recording of the user: the programme it records, its channel and times (in milliseconds).
 */
data class RecordingInfo(
    val id: Long,
    override val cid: String? = null,
    val title: String? = null,
    private val start: Long = 0,
    private val end: Long = 0,
    val episodeTitle: String? = null,
    val seriesId: Int = 0,
    val imageToken: String? = null,
    /** Whether only a part of the programme was recorded. */
    val isPartial: Boolean = false
) : ProgramBaseInfo(start, end)
