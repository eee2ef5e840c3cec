/*
 * Maps a recorder status string to a known scheduling error.
 */
package scheduling

/**
 * Why the backend refused to schedule a recording on the local recorder; NOT_SCHEDULING_ERROR for
 * a refusal of another kind.
 */
enum class SchedulingError {
    CONCURRENT_RECORDING, RECORDER_OFFLINE, NOT_SCHEDULING_ERROR;

    /**
     * Matching ignores case, so "recorder_offline" gives RECORDER_OFFLINE; null or any unknown
     * text gives NOT_SCHEDULING_ERROR.
     */
    companion object {
        /** The error the recorder's status names, else none of these. */
        fun fromStatus(status: String?): SchedulingError =
            values().firstOrNull { it.name.equals(status, ignoreCase = true) } ?: NOT_SCHEDULING_ERROR
    }
}
