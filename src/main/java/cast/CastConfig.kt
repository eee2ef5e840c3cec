/*
 * Every check here answers with the playable's own isCastable flag. isGt12 also accepts a null
 * playable and answers false for it.
 */
package cast

import com.lanvonex.core.player.AbstractPlaybackSource

/**
 * Tells whether a playable is content whose ads are stitched into the stream (gt12 content): the
 * player then seeks and tracks ads itself, and a Cast receiver is sent no ad URL.
 */
class CastConfig {
    fun isGt12Content(playable: AbstractPlaybackSource): Boolean = playable.isCastable

    fun isGt12(playable: AbstractPlaybackSource?): Boolean = playable?.let(::isGt12Content) ?: false

    fun isSupported(playable: AbstractPlaybackSource): Boolean = isGt12Content(playable)

    fun isCastable(playable: AbstractPlaybackSource): Boolean = isGt12Content(playable)

    /**
     * Lets an instance be called like a function, with the same answer as the other checks.
     */
    operator fun invoke(playable: AbstractPlaybackSource): Boolean = isGt12Content(playable)
}
