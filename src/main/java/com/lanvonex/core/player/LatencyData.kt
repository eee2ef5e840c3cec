/*
 * Holds latency timestamps numbered 1 to 7 in the field names, plus the player buffer duration.
 * The first five are strings and the rest are Long. Being a data class, it gets equality, hashing
 * and copy over all eight properties, and only toString is replaced.
 */
package com.lanvonex.core.player

data class LatencyData(
    val recordStartTS1: String,
    val recordEndTS2: String,
    val transcodeStartTS3: String,
    val transcodeEndTS4: String,
    val packageEndTS5: String,
    val downloadEndTS6: Long,
    val playStartTS7: Long,
    val playerBufferDuration: Long
) {

    /**
     * Overrides the generated toString so logs use the "LanvonexLatencyData" label.
     */
    override fun toString() =
        "LanvonexLatencyData(recordStartTS1=$recordStartTS1, recordEndTS2=$recordEndTS2, " +
                "transcodeStartTS3=$transcodeStartTS3, transcodeEndTS4=$transcodeEndTS4, " +
                "packageEndTS5=$packageEndTS5, downloadEndTS6=$downloadEndTS6, " +
                "playStartTS7=$playStartTS7, playerBufferDuration=$playerBufferDuration)"
}
