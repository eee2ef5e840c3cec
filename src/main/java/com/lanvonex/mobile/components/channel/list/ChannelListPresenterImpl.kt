/*
 * Presenter for the channel list. It reads channel groups from ChannelsDataProvider, pairs every
 * channel with its current program from EpgRepository, and hands the built groups to the attached
 * list view. start registers it as a provider listener, so each onChannelsChanged call rebuilds
 * the groups, and stop unregisters it and cancels the pending build. Clicks are routed to the
 * player view or to one of the list view's error states, and the selected channel and player view
 * are held for other callers.
 */
package com.lanvonex.mobile.components.channel.list

import channel.ChannelFieldProvider
import channeldata.ChannelGroupData
import channelgroup.ChannelGroup
import channels.Channel2
import channelprovider.ChannelsDataProvider
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import app.network.NetworkStatus
import provider.RecordingsDataProvider
import io.reactivex.disposables.Disposable
import rxextensions.subscribeOnSuccess
import rxschedulers.RxSchedulers

class ChannelListPresenterImpl(private val channelsDataProvider: ChannelsDataProvider,
                               private val connectivityProvider: NetworkStatus,
                               private val epgRepository: EpgRepository,
                               private val recordingsDataProvider: RecordingsDataProvider,
                               private val channelFieldProvider: ChannelFieldProvider) :
        ChannelsDataProvider.Listener, ChannelListPresenter {

    private var groupsDisposable: Disposable? = null
    private var playerView: ChannelPlayer.PlayerView? = null
    private var listView: ChannelListView? = null
    private var selectedChannel: Channel2? = null
    /**
     * A value of 1 makes loadChannelGroups use the favourite groups; any other value uses all
     * groups.
     */
    private var channelGroupType = 0

    override fun hideProgramDetails() {
        playerView?.hideProgramDetails()
    }

    override fun showProgramDetails(programInfo: ProgramInfo) {
        playerView?.showProgramDetails(programInfo, null, Tracking.Screen.CHANNEL_LIST)
    }

    override fun detachView() {
        this.listView = null
    }

    override fun getSelectedChannel(): Channel2? {
        return selectedChannel
    }

    override fun getPlayerView(): ChannelPlayer.PlayerView? {
        return playerView
    }

    override fun setPlayerView(playerView: ChannelPlayer.PlayerView?) {
        this.playerView = playerView
    }

    override fun attachView(view: ChannelListView) {
        listView = view
    }

    override fun setChannelGroupType(channelGroupType: Int) {
        this.channelGroupType = channelGroupType
    }

    override fun onChannelClicked(channelData: Channel2): Boolean {
        when {
            // Playability is tested first, so a playable channel is played even while a recording
            // is in progress on it; the recording check only picks the message for channels that
            // cannot play.
            channelFieldProvider.canPlay(channelData, connectivityProvider.isConnected()) -> {
                setSelectedChannel(channelData)
                playerView?.playChannel(channelData, Tracking.Screen.CHANNEL_LIST)
                listView?.showPlayingChannel(channelData.cid)
            }
            channelFieldProvider.isRecordingInProgress(channelData) -> listView?.showRecordingInProgress()
            else -> listView?.showChannelUnavailable()
        }
        // Returns true on all three paths, including the unavailable ones.
        return true
    }

    override fun setSelectedChannel(channel: Channel2?) {
        selectedChannel = channel
    }

    fun getChannelGroupType(): Int {
        return channelGroupType
    }

    /**
     * Examples: an empty list gives false; one group with no channels gives false; two groups give
     * true even if both are empty.
     */
    fun hasChannels(channelGroupList: MutableList<ChannelGroupData>): Boolean =
            channelGroupList.isNotEmpty() && (channelGroupList.size > 1
                    || channelGroupList[0].channels.isNotEmpty())

    override fun onChannelsChanged(channelsDataProvider: ChannelsDataProvider) {
        loadChannelGroups()
    }

    fun loadChannelGroups() {
        val isFavouriteChannelGroup = getChannelGroupType() == 1
        val channelGroupList = if (isFavouriteChannelGroup)
            this.channelsDataProvider.favoriteChannelGroupList
        else
            this.channelsDataProvider.channelGroupList

        // Favourite groups without any channel show the empty state instead of loading programs
        if (isFavouriteChannelGroup) {
            if (!hasChannels(channelGroupList)) {
                groupsDisposable?.dispose()
                // Clears the list obtained from the provider before the empty state is shown.
                channelGroupList.clear()
                listView?.showEmptyState()
                return
            }
        }

        groupsDisposable?.dispose()
        // Any earlier build is disposed first, so only the latest group list reaches the view.
        groupsDisposable = epgRepository.currentPrograms().cache()
                .map<List<ChannelGroup>> { programInfos ->
                    val groups = ArrayList<ChannelGroup>()
                    for (g in channelGroupList) {
                        val programAndChannels = ArrayList<Pair<Channel2, ProgramInfo>>(10)
                        for (c in g.channels) {
                            // Linear search in which the first program with a matching cid wins,
                            // so duplicate entries after it are ignored.
                            var program: ProgramInfo? = programInfos.firstOrNull { it.cid == c.cid }
                            if (program == null) {
                                // Channels with no current program still appear, paired with the
                                // invalid-program marker.
                                program = PowerGuide.INVALID_PROGRAM_INFO
                            }
                            programAndChannels.add(Pair(c, program))
                        }
                        val group = ChannelGroup(g.name, programAndChannels)
                        groups.add(group)
                    }
                    groups.toList()
                }
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeOnSuccess { listView?.showChannelGroups(it) }
    }

    override fun start() {
        // The listener is registered before refresh, so the change notifications from that refresh
        // reach loadChannelGroups.
        channelsDataProvider.addListener(this)

        val isAvailable = channelsDataProvider.allChannelList.isNotEmpty()
        // Groups are built at once only when channels are already cached; otherwise the first
        // build waits for onChannelsChanged.
        if (isAvailable) {
            loadChannelGroups()
        }
        channelsDataProvider.refresh()
        recordingsDataProvider.refresh()
    }

    override fun stop() {
        channelsDataProvider.removeListener(this)
        // Disposing here means that a build finishing after stop never calls showChannelGroups.
        groupsDisposable?.dispose()
    }
}
