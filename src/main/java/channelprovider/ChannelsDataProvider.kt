/*
 * Keeps the channel screens in step with the backend. refresh() fetches the playlist, the channel
 * groups and the favourites together. It then writes the playlist's channels to ChannelCache,
 * keeps the groups in memory and notifies the listeners on the main thread. Every read rebuilds
 * new Channel2 objects from the cache and the favourite store, so each read reflects the last
 * save.
 */
package channelprovider

import android.content.Context
import app.common.Logger
import channeldata.ChannelGroupData
import channels.Channel2
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.core.service.ZapiService
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import rxschedulers.RxSchedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's channels for the channel screens: all of them, by the backend's groups, and the
 * favourites. refresh() loads the playlist, the groups and the favourites, keeps the channels in
 * the channel cache and tells the listeners.
 */
class ChannelsDataProvider(
    private val context: Context,
    private val api: ServiceHeaderProvider,
    private val zapiService: ZapiService,
    private val favoriteStore: ZapiService.FavoriteStore,
    private val allGroupName: String,
    private val favoriteGroupName: String
) {
    private companion object {
        const val TAG = "ChannelsDataProvider"
    }

    interface Listener {
        fun onChannelsChanged(channelsDataProvider: ChannelsDataProvider)
    }

    /**
     * A copy-on-write list, so a listener can add or remove itself while the listeners are being
     * notified.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * Empty until the first refresh succeeds. Until then channelGroupList falls back to a single
     * group of all channels.
     */
    private var groups: List<ZapiService.ChannelGroupResponse> = emptyList()
    private var disposable: Disposable? = null

    /** The channels kept from the last playlist, in its order. */
    val allChannelList: List<Channel2>
        get() = ChannelCache.loadChannels(context).map { channel ->
            Channel2(channel).also { it.isFavorite = it.cid in favoriteStore.favorites }
        }

    /** The backend's groups of the kept channels; without groups, one group of all channels. */
    val channelGroupList: MutableList<ChannelGroupData>
        get() {
            val channels = allChannelList
            if (groups.isEmpty()) {
                // Example: with no groups and three cached channels, this gives one group named
                // allGroupName holding all three. With no channels it gives an empty list.
                return if (channels.isEmpty()) mutableListOf() else mutableListOf(ChannelGroupData(allGroupName, channels))
            }
            // Group ids that match no cached channel are dropped, so a group can end up empty. The
            // group keeps the order of its ids.
            return groups.map { group ->
                ChannelGroupData(group.name, group.cids.mapNotNull { cid -> channels.firstOrNull { it.cid == cid } })
            }.toMutableList()
        }

    /** One group of the favourite channels, in the user's order. */
    val favoriteChannelGroupList: MutableList<ChannelGroupData>
        get() {
            val channels = allChannelList
            // Keeps the favourite store's order and skips favourite ids that are not in the cache.
            val favorites = favoriteStore.favorites.mapNotNull { cid -> channels.firstOrNull { it.cid == cid } }
            return mutableListOf(ChannelGroupData(favoriteGroupName, favorites))
        }

    /** The ids of all channels, in the list's order. */
    fun getChannelIds(): List<String> = allChannelList.map { it.cid }

    /**
     * A null cid matches nothing, because Channel2.cid is never null. A cid that is not cached
     * gives null.
     */
    fun getChannel(cid: String?): Channel2? = allChannelList.firstOrNull { it.cid == cid }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun refresh() {
        // Disposing the previous load first means only the latest request updates the groups and
        // notifies the listeners.
        disposable?.dispose()
        // The favourites list that the zip receives goes unused. Reads take the favourites from
        // favoriteStore.favorites.
        disposable = Single.zip(api.getPlaylist(), zapiService.getChannelGroups(), favoriteStore.load(),
            Function3 { playlist, channelGroups: ZapiService.ChannelGroupsResponse, _: List<String> ->
                ChannelCache.saveChannels(context, playlist.channels)
                // Only the groups leave the zip. The channels were already saved to the cache on
                // the io scheduler, before any listener is told.
                channelGroups.channelGroups
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ loaded ->
                groups = loaded
                // Runs on the main thread. On an error this is skipped, the old groups and cache
                // stay as they were, and only a warning is logged.
                listeners.forEach { it.onChannelsChanged(this) }
            }, { Logger.warn(TAG, "Channels not loaded: $it") })
    }
}
