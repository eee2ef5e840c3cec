/*
 * A sealed yes-or-no playability answer: switch on the subtype or read isPlayable.
 */
package customdata

/**
 * Whether the media a Cast device plays can be played in the app.
 */
sealed class PlayableResult {
    abstract val isPlayable: Boolean
}

class PlayableResultPlayable(override val isPlayable: Boolean = true) : PlayableResult()

class PlayableResultUnplayable(override val isPlayable: Boolean = false) : PlayableResult()
