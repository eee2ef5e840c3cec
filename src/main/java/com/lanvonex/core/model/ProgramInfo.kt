package com.lanvonex.core.model

/**
 * A programme of the guide: what runs on a channel from its start to its end, and until when it
 * can be replayed (all in milliseconds).
 */
class ProgramInfo(
    val id: Long = 0,
    override val cid: String = "",
    val title: String? = null,
    startInMillis: Long = 0,
    endInMillis: Long = 0,
    val replayUntilInMillis: Long = 0
) : ProgramBaseInfo(startInMillis, endInMillis) {
    override val programId: Long get() = id

    /** The episode's title, for a programme of a series. */
    var episodeTitle: String? = null

    /** How far the programme has run now, from 0 to 1; null when it does not run now. */
    val progress: Float?
        get() {
            val now = System.currentTimeMillis()
            return if (endInMillis > startInMillis && now in startInMillis until endInMillis)
                (now - startInMillis).toFloat() / (endInMillis - startInMillis) else null
        }

    companion object {
        /** No programme known on the channel. */
        @JvmStatic
        fun emptyProgramInfoWithCid(cid: String) = ProgramInfo(cid = cid)
    }
}
