/*
 * Maps MediaDrm's HDCP level constants, and the older text forms, onto one enum. Both readers fall
 * back to HDCP_LEVEL_UNKNOWN for anything they do not recognise.
 */
package capabilities

import android.media.MediaDrm

/**
 * HDCP protection level of a display connection, as MediaDrm reports it.
 */
enum class HdcpLevel(val mediaDrmLevel: Int) {
    HDCP_LEVEL_UNKNOWN(MediaDrm.HDCP_LEVEL_UNKNOWN),
    HDCP_NONE(MediaDrm.HDCP_NONE),
    HDCP_V1(MediaDrm.HDCP_V1),
    HDCP_V2(MediaDrm.HDCP_V2),
    HDCP_V2_1(MediaDrm.HDCP_V2_1),
    HDCP_V2_2(MediaDrm.HDCP_V2_2),
    HDCP_V2_3(MediaDrm.HDCP_V2_3),
    HDCP_NO_DIGITAL_OUTPUT(MediaDrm.HDCP_NO_DIGITAL_OUTPUT);

    /** The level as telemetry reports it. */
    val levelName: String get() = name

    companion object {
        /**
         * Scans all eight constants in turn, so an int that no constant carries becomes
         * HDCP_LEVEL_UNKNOWN.
         */
        fun fromInt(level: Int): HdcpLevel = values().firstOrNull { it.mediaDrmLevel == level } ?: HDCP_LEVEL_UNKNOWN

        /**
         * Reads the text form of older releases, such as "HDCP-2.2", "HDCP-1.x" or "Unprotected".
         */
        fun fromString(level: String?): HdcpLevel {
            // Null gives HDCP_LEVEL_UNKNOWN. Trimming and lowercasing make " HDCP-2.2" and
            // "hdcp-2.2" read alike.
            val text = level?.trim()?.lowercase() ?: return HDCP_LEVEL_UNKNOWN
            return when {
                // Order matters here: the minor versions are tested before the bare "2." test,
                // which "hdcp-2.2" would also pass.
                text.contains("2.3") -> HDCP_V2_3
                text.contains("2.2") -> HDCP_V2_2
                text.contains("2.1") -> HDCP_V2_1
                // endsWith("-2") catches "HDCP-2" with no dot. "HDCP-1.x" has no "2." and falls
                // through to the "1." branch.
                text.contains("2.") || text.endsWith("-2") -> HDCP_V2
                text.contains("1.") || text.endsWith("-1") -> HDCP_V1
                text.contains("no digital output") || text.contains("disconnected") -> HDCP_NO_DIGITAL_OUTPUT
                text.contains("unprotected") || text.contains("none") -> HDCP_NONE
                else -> HDCP_LEVEL_UNKNOWN
            }
        }
    }
}
