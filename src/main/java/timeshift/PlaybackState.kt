/*
 * Decides what one playback may do from a PlayerSettings it owns and from the latest purchase; the
 * checks read both at call time. Teardown nests: release stops timeshift, clear also drops the
 * purchase, and reset also zeroes the window.
 */
package timeshift

import billing.PurchaseInfo
import com.lanvonex.core.model.QualityLevel

/**
 * What the current playback may do: its timeshift state and the purchase that unlocks it.
 */
class PlaybackState {
    val playerSettings = PlayerSettings()
    /**
     * Null before setPurchaseInfo and after clear or reset. Then paid == true is false, so
     * qualityLevel gives SD.
     */
    private var purchaseInfo: PurchaseInfo? = null

    /**
     * Only a paid purchase lifts playback above SD.
     */
    val qualityLevel: QualityLevel
        get() = if (purchaseInfo?.paid == true) QualityLevel.HD else QualityLevel.SD

    fun setPurchaseInfo(purchaseInfo: PurchaseInfo) {
        this.purchaseInfo = purchaseInfo
    }

    /** The timeshift window of the playable that plays now. */
    fun update(timeshift: TimeshiftInfo) {
        // Only the window moves. isActive stays as it was, so a new window does not turn timeshift
        // on.
        playerSettings.start = timeshift.start
        playerSettings.end = timeshift.end
    }

    fun setTimeshiftEnabled(enabled: Boolean) {
        // This one flag gates isSeekable, isRelative, canRewind, canFastForward, canTogglePlayback
        // and hasTimeshiftAt.
        playerSettings.isActive = enabled
    }

    /**
     * Both ends are inclusive: with start 1000 and end 5000, the dates 1000 and 5000 match and
     * 5001 does not.
     */
    fun hasTimeshiftAt(date: Long) = playerSettings.isActive && date in playerSettings.start..playerSettings.end

    /** The timeshift window. */
    val timeshift: TimeshiftInfo get() = TimeshiftInfo(playerSettings.start, playerSettings.end)

    /** Where the timeshift window starts (wall-clock ms). */
    val startTime: Long get() = playerSettings.start

    /** Positions count from the window's start while timeshift is on. */
    val isRelative: Boolean get() = isSeekable()

    /** Playback can be moved in the stream while timeshift is on. */
    fun isSeekable(): Boolean = playerSettings.isActive

    /** Playback moves back in the timeshift window while timeshift is on. */
    fun canRewind(): Boolean = playerSettings.isActive

    /** And forward in it, up to its end. */
    fun canFastForward(): Boolean = playerSettings.isActive

    /**
     * Pausing and resuming needs timeshift on and the position (ms from the window's start) still
     * inside the window.
     */
    fun canTogglePlayback(bufferedPosition: Long): Boolean =
        playerSettings.isActive && bufferedPosition < playerSettings.end - playerSettings.start

    /** Turns timeshift off; the purchase and the window stay. */
    fun release() {
        setTimeshiftEnabled(false)
    }

    /** Turns timeshift off and forgets the purchase. */
    fun clear() {
        release()
        purchaseInfo = null
    }

    /** Back to the state of a new playback. */
    fun reset() {
        clear()
        // A default TimeshiftInfo sets start and end to 0, so timeshift and startTime read 0 until
        // update runs again.
        playerSettings.update(TimeshiftInfo())
    }
}
