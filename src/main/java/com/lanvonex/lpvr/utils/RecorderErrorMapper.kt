/*
 * Maps a recorder API failure to a scheduling error from its numeric code and whether the local
 * recorder is locatable; codes other than 620 and 621 give NOT_SCHEDULING_ERROR.
 */
package com.lanvonex.lpvr.utils

import com.lanvonex.network_util.exceptions.ZapiException
import scheduling.SchedulingError
import storage.LpvrStorageManager

class RecorderErrorMapper(private val lpvrStorageManager: LpvrStorageManager) {
    fun toSchedulingError(zapiException: ZapiException): SchedulingError {
        val errorCode = zapiException.code
        val recorderStatus = zapiException.getFieldError("recorder_status")

        // Blocks the calling thread, with false as the fallback, and the lookup runs for every
        // code, not only 621.
        val recorderExists = lpvrStorageManager.isLocatable.blockingGet(false)

        return when (errorCode) {
            620 -> SchedulingError.CONCURRENT_RECORDING
            // With code 621 and no locatable recorder, the recorder_status field is ignored and
            // RECORDER_OFFLINE is returned.
            621 -> {
                if (recorderExists) {
                    SchedulingError.fromStatus(recorderStatus)
                } else {
                    SchedulingError.RECORDER_OFFLINE
                }
            }
            else -> SchedulingError.NOT_SCHEDULING_ERROR
        }
    }
}
