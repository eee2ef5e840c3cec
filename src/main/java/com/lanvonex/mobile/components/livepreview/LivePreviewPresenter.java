/*
 * loadChannels registers for provider changes, draws what the provider already holds and asks for
 * a refresh only when the provider holds no channels. Each later change redraws through
 * onChannelsChanged until detach unregisters. setFavoritesOnly takes effect on the next redraw.
 * The selected cid is kept here, and isSelected compares items against it.
 */
package com.lanvonex.mobile.components.livepreview;

import com.lanvonex.core.tracking.Tracking;

import java.util.ArrayList;
import java.util.List;

import channelprovider.ChannelsDataProvider;
import channels.Channel2;
import model.ChannelAction;
import model.ChannelItem;
import mvp.BasePresenter;

/**
 * The live preview grid: all channels or the favourites only; with no channels kept it has them
 * loaded, and a favourites grid without favourites shows its empty view. A clicked channel becomes
 * the selected one, is tracked as played and plays on the host's player.
 */
public class LivePreviewPresenter extends BasePresenter<LivePreviewPresenter.LivePreviewView>
        implements ChannelsDataProvider.Listener {
    private final ChannelsDataProvider channelsDataProvider;
    private boolean favoritesOnly;
    private String selectedCid;

    public LivePreviewPresenter(ChannelsDataProvider channelsDataProvider) {
        this.channelsDataProvider = channelsDataProvider;
    }

    public void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    public void attachView(LivePreviewView view) {
        attach(view);
    }

    @Override
    public void detach() {
        // Unregistering stops the provider from holding this presenter after its view is gone.
        channelsDataProvider.removeListener(this);
        super.detach();
    }

    public void loadChannels() {
        channelsDataProvider.addListener(this);
        // The current channels are drawn before any refresh, so cached channels appear at once;
        // later changes are drawn through onChannelsChanged.
        showChannels();
        if (channelsDataProvider.getAllChannelList().isEmpty()) {
            channelsDataProvider.refresh();
        }
    }

    @Override
    public void onChannelsChanged(ChannelsDataProvider provider) {
        showChannels();
    }

    private void showChannels() {
        LivePreviewView view = getView();
        if (view == null) {
            return;
        }
        // Favourites are taken from the first favourite group only.
        List<Channel2> channels = favoritesOnly
                ? channelsDataProvider.getFavoriteChannelGroupList().get(0).getChannels()
                : channelsDataProvider.getAllChannelList();
        List<ChannelItem> items = new ArrayList<>();
        for (Channel2 channel : channels) {
            items.add(new ChannelItem(channel));
        }
        // Only the favourites grid gets the empty view; an empty full list is simply passed on as
        // an empty list. setChannels runs in both cases.
        if (favoritesOnly && items.isEmpty()) {
            view.showEmptyView();
        }
        view.setChannels(items);
    }

    public void onChannelClicked(ChannelItem item) {
        // The selection is kept even when there is no view, so isSelected reflects the click once
        // a view is back.
        selectedCid = item.getChannel().getCid();
        LivePreviewView view = getView();
        if (view != null) {
            // The play is tracked before the channel plays, and both are tagged with the preview
            // screen.
            view.trackEvent(ChannelAction.PLAY, Tracking.Screen.PREVIEW);
            view.playChannel(item.getChannel(), Tracking.Screen.PREVIEW);
        }
    }

    public boolean isSelected(ChannelItem item) {
        // Before any click selectedCid is null, so no item matches.
        return item.getChannel().getCid().equals(selectedCid);
    }

    public interface LivePreviewView {
        void showEmptyView();

        void trackEvent(ChannelAction action, Tracking.TrackingObject obj);

        void playChannel(Channel2 channel, Tracking.TrackingObject obj);

        void setChannels(List<ChannelItem> channels);
    }
}
