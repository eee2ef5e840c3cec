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
}
