/*
 * Only WATCH_FROM_BEGINNING gives true; every other action, DEFAULT included, gives false.
 */
package replay

/**
 * Decides how a replay starts for the action it is played with.
 */
class ReplayAdHelper {
    fun shouldWatchFromBeginning(action: PlaybackAction): Boolean = action == PlaybackAction.WATCH_FROM_BEGINNING
}
