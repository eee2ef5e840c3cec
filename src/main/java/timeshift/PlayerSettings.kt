/*
 * A plain mutable holder: update copies both ends of a TimeshiftInfo, and nothing keeps start
 * below end. delayMillis turns negative once the clock passes end.
 */
package timeshift

/**
 * The timeshift state one playback shares between the playing timeshift playable and the player:
 * whether timeshift is on and the window, in wall-clock milliseconds, it can move in.
 */
class PlayerSettings {
    var isActive = false
    var start = 0L
    var end = 0L

    /** How long until playback reaches the window's end (the live edge), from now. */
    val delayMillis: Long get() = end - System.currentTimeMillis()

    fun update(info: TimeshiftInfo) {
        start = info.start
        end = info.end
    }
}
