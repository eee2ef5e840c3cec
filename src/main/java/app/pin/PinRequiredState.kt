/*
 * Schedules a PIN check: the presenter waits scheduledAtMillis minus nowMillis, and schedules
 * nothing if scheduledAtMillis is negative.
 */
package app.pin

import com.lanvonex.core.model.watchintent.WatchIntent

class PinRequiredState(
    val scheduledAtMillis: Long,
    watchIntent: WatchIntent,
    val nowMillis: Long,
) : PinInputState(watchIntent)
