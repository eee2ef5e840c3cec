package com.lanvonex.core.model

/**
 * A recording as the backend sends it.
 */
class RecordingInfoResponse(val id: Long) {
    fun toRecordingInfo(): RecordingInfo = RecordingInfo(id)
}
