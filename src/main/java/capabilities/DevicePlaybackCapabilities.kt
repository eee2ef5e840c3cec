package capabilities

import com.lanvonex.core.model.StreamType
import java.util.UUID

/**
 * What the device can play: picture quality, stream types, DRM security levels by scheme, HDCP
 * level and Dolby audio, and what it asks for when casting.
 */
data class DevicePlaybackCapabilities(
    val quality: Quality,
    val streamTypes: Set<StreamType>,
    val ttmlRepresentation: String,
    val drmSecurityLevels: Map<UUID, String>,
    val hdcpLevel: HdcpLevel,
    val supportsEac3: Boolean,
    val castStreamType: StreamType,
    val castDrmLevel: String,
    val castHdcpLevel: HdcpLevel
)
