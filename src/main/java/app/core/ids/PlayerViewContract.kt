package app.core.ids

import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import io.reactivex.Completable

/**
 * Contract of the presenter of a screen holding the player: it starts watches for its view, loads
 * playables and can be asked to refresh.
 */
interface PlayerViewContract<View> {
    fun refresh()

    fun attachView(view: View)

    fun startWatch(watchIntentParams: WatchIntentParams)

    fun loadPlayable(watchIntent: WatchIntent)

    fun trackPlayable(playable: Playable): Completable
}
