package channel

import com.lanvonex.core.model.Channel
import io.reactivex.Observable
import store.ChannelStore

/**
 * The user's channels for the screens and the guide.
 */
class ChannelsDataSource(private val channelStore: ChannelStore) {
    /** The stored channels that have a channel id; read when subscribed. */
    fun allExcludingUnknown(): Observable<List<Channel>> =
        Observable.fromCallable { channelStore.channels().filter { it.cid != null } }
}
