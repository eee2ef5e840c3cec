/*
 * Shares one RecordedSeries. update replaces its id set as a whole, storing the given set itself
 * without copying it, and @Volatile makes each new set visible to every thread.
 */
package com.lanvonex.core.component.recording

/**
 * Keeps the ids of the TV series the user records.
 */
class RecordingListener {
    val recordedSeries = RecordedSeries()

    class RecordedSeries {
        @Volatile
        var ids: Set<String> = emptySet()
            private set

        fun update(seriesIds: Set<String>) {
            ids = seriesIds
        }
    }
}
