/*
 * The blocked state: the presenter counts down to endTimeMillis and scales progress by
 * durationMillis.
 */
package app.pin

import com.lanvonex.core.model.watchintent.WatchIntent

class PinBlockedState(
    val endTimeMillis: Long,
    val durationMillis: Long,
    watchIntent: WatchIntent,
) : PinInputState(watchIntent)
