/*
 * Maps the backend's programme, as Gson reads it, to the app's ProgramInfo, converting each
 * second-based time to milliseconds.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ProgramInfo
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

/**
 * A programme as the guide endpoints send it; times in seconds since the epoch.
 */
class EpgProgram(
    val id: Long,
    val cid: String,
    val title: String?,
    val start: Long,
    val end: Long,
    val description: String? = null,
    @SerializedName("series_id") val seriesId: Int = 0,
    /** Until when the programme can be replayed; 0 when it has no replay window. */
    @SerializedName("replay_until") val replayUntil: Long = 0
) {
    /**
     * Each time is multiplied by 1000, so a start of 3600 becomes a startInMillis of 3_600_000. A
     * replayUntil of 0 stays 0, which keeps the no-replay marker intact.
     */
    fun toProgramInfo() = ProgramInfo(
        id = id,
        cid = cid,
        title = title,
        startInMillis = TimeUnit.SECONDS.toMillis(start),
        endInMillis = TimeUnit.SECONDS.toMillis(end),
        replayUntilInMillis = TimeUnit.SECONDS.toMillis(replayUntil)
    ).also {
        it.description = description
        it.seriesId = seriesId
    }
}
