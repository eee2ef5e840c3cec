/*
 * The match is exact and case-sensitive: null, "Available" or any other text all map to
 * NOT_AVAILABLE.
 */
package sessionmapper

import com.lanvonex.zsessionmanager.model.EvsaNoInfo.ZReplayAvailability

/**
 * Reads the replay availability a session answer names; anything but "available" is not.
 */
class ReplayAvailabilityMapper {
    fun map(replayAvailability: String?): ZReplayAvailability =
        if (replayAvailability == "available") ZReplayAvailability.AVAILABLE else ZReplayAvailability.NOT_AVAILABLE
}
