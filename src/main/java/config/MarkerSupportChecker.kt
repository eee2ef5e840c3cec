/*
 * Both checks must pass; a null schedule list counts as empty, so it gives false.
 */
package config

import com.lanvonex.core.player.AbstractPlaybackSource

/**
 * Ad markers show on a playable's progress bar when it has a seek bar (not live) and its stream
 * names ad breaks.
 */
class MarkerSupportChecker {
    fun isSupported(playable: AbstractPlaybackSource): Boolean =
        !playable.hidesAdMarkers() && !playable.streamInfo.scheduleList.isNullOrEmpty()
}
