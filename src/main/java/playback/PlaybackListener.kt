/*
 * Callback contract for the local player's ad, content, track and cue-point events; a call has no
 * effect unless the implementer overrides the matching method.
 */
package playback

import com.lanvonex.core.player.LanvonexPlayerControl

/**
 * Hears what the local player goes through: ads starting and playing, the content resuming and
 * ending, its tracks, the player it is attached to and the positions of ad cues (ms). Every
 * callback has an empty default, so listeners override only what they need.
 */
interface PlaybackListener {
    fun onAdStarted() {}

    fun onAdPlaying() {}

    fun onContentResumed() {}

    fun onContentComplete() {}

    fun onTracksAvailable() {}

    fun onPlayerAttached(player: LanvonexPlayerControl) {}

    fun onAdCuePointsChanged(adPositions: List<Long>) {}
}
