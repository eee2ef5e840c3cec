/*
 * Playback actions; ReplayAdHelper tests only WATCH_FROM_BEGINNING.
 */
package replay

/**
 * The action a replay or recording is played with, which the player and its ad handling follow.
 */
enum class PlaybackAction {
    DEFAULT,
    PLAY,
    PAUSE,
    REWIND,
    PROGRESS,
    WATCH_FROM_BEGINNING,
    JUMP_TO_NEXT_RECALL
}
