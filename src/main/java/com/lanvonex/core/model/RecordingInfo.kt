package com.lanvonex.core.model

/**
 * A recording of the user: the recorded programme's channel, titles, times (milliseconds) and image.
 */
class RecordingInfo(
    val id: Long,
    override val programId: Long = 0,
    override val cid: String? = null,
    val title: String? = null,
    val episodeTitle: String? = null,
    startInMillis: Long = 0,
    endInMillis: Long = 0,
    private val imageUrl: String? = null,
    private val imageToken: String? = null
) : ProgramBaseInfo(startInMillis, endInMillis) {
    fun getImageUrl(): String? = imageUrl

    fun getImageToken(): String? = imageToken
}
