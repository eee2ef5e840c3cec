/*
 * Behavior that resumes from a playable already set to its start position.
 */
package app.core.ids

import com.lanvonex.core.player.AbstractPlaybackSource

data class ResumeFromPlayableBehavior(
    val playable: AbstractPlaybackSource
) : PlayerBehavior()
