package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

/**
 * A recording as the backend sends it; times in seconds since the epoch.
 */
class RecordingInfoResponse(
    val id: Long,
    val cid: String? = null,
    val title: String? = null,
    @SerializedName("program_id") val programId: Long = 0,
    val start: Long = 0,
    val end: Long = 0
) {
    fun toRecordingInfo(): RecordingInfo =
        RecordingInfo(id, cid, title, TimeUnit.SECONDS.toMillis(start), TimeUnit.SECONDS.toMillis(end))
}
