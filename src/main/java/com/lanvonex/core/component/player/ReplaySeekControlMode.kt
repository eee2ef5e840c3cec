package com.lanvonex.core.component.player

/**
 * Live playback: the progress may be moved back into the replay exactly when the stream allows
 * replay seeking.
 */
class ReplaySeekControlMode(replaySeekingAllowed: Boolean) : PlayerControlMode(interactionAllowed = replaySeekingAllowed)
