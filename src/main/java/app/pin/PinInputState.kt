/*
 * Base of the PIN states; InitialState leaves watchIntent null, and every other state requires
 * one.
 */
package app.pin

import com.lanvonex.core.model.watchintent.WatchIntent

sealed class PinInputState(val watchIntent: WatchIntent? = null)
