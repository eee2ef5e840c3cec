/*
 * A wrong-PIN result; the presenter shows a maxAttempts of 0 as 10.
 */
package app.pin

import com.lanvonex.core.model.watchintent.WatchIntent

class WrongPinState(
    val maxAttempts: Int,
    val attemptsLeft: Int,
    watchIntent: WatchIntent,
) : PinInputState(watchIntent)
