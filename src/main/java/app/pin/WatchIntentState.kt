/*
 * A state that PinPresenter answers by showing a configuration error.
 */
package app.pin

import com.lanvonex.core.model.watchintent.WatchIntent

class WatchIntentState(watchIntent: WatchIntent) : PinInputState(watchIntent)
