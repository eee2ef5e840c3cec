/*
 * Callback only; the channel id may be null, the programme id may not.
 */
package ug

import com.lanvonex.core.tracking.Tracking

/**
 * Opens a programme's details screen.
 */
interface ProgramNavigator {
    fun openProgramDetails(cid: String?, programId: Long, screen: Tracking.TrackingObject)
}
