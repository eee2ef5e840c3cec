/*
 * A recording model built on the base times, adding ids, titles, image fields and a partial flag.
 * The image URL is private and is read through a getter.
 */
package com.lanvonex.core.model

/**
 * A recording of the user: the recorded programme's channel, titles, times (milliseconds) and image.
 */
class RecordingInfo(
    val id: Long,
    override val programId: Long = 0,
    override val cid: String? = null,
    override val title: String? = null,
    val episodeTitle: String? = null,
    startInMillis: Long = 0,
    endInMillis: Long = 0,
    private val imageUrl: String? = null,
    override val imageToken: String? = null,
    val seriesId: Int = 0,
    /** Whether only a part of the programme was recorded. */
    val isPartial: Boolean = false
) : ProgramBaseInfo(startInMillis, endInMillis) {
    /**
     * Java-style accessor for the private image URL.
     */
    fun getImageUrl(): String? = imageUrl

}
