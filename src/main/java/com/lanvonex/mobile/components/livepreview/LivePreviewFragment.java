/*
 * Shows live preview tiles of channels in a grid inside the drawer, either all channels or
 * favourites only, as chosen by a bundle argument. The injected presenter learns the mode in
 * onCreate, loads channels once the view exists, and pushes them back through setChannels into the
 * adapter. Grid taps go to the presenter, whose playChannel and trackEvent calls are passed on to
 * the host activity. The host must implement both ChannelsFragment.Callbacks and ChannelListener.
 */
package com.lanvonex.mobile.components.livepreview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.einsundeinstv.player.R;
import com.lanvonex.core.tracking.Tracking.TrackingObject;
import com.lanvonex.mobile.components.channel.ChannelsFragment;
import com.lanvonex.mobile.models.DrawerItem;

import java.util.List;

import app.common.Logger;

import mvp.BasePresenter;

import ui.fragments.DrawerFragment;

import channels.Channel2;
import channels.ChannelsAdapter;

import fragments.FragmentFactory;

import model.ChannelAction;
import model.ChannelItem;

import providers.MessagePresenter;

import injection.FragmentComponent;

public class LivePreviewFragment extends DrawerFragment implements AdapterView.OnItemClickListener,
        LivePreviewPresenter.LivePreviewView {
    private static final String TAG = LivePreviewFragment.class.getSimpleName();
    /**
     * This is used from onCreate onward, so it must already be set by then.
     */
    LivePreviewPresenter presenter;
    MessagePresenter trackingHelper;
    @BindView(R.id.channels_gridview)
    GridView gridView;
    @BindView(R.id.favorites_empty)
    View favoritesEmpty;
    ChannelsAdapter adapter;
    private com.lanvonex.mobile.components.channel.ChannelsFragment.Callbacks channelsCallbacks;
    /**
     * This is null before attach and after detach, and the forwarding methods check for that.
     */
    private ChannelListener listener;

    /**
     * favoriteOnly is captured, so every fragment the factory builds gets the same mode.
     */
    public static FragmentFactory createTab(final int titleRes, final boolean favoriteOnly) {
        return new FragmentFactory(titleRes) {
            @Override
            public Fragment createFragment() {
                return LivePreviewFragment.newInstance(favoriteOnly);
            }
        };
    }

    private static LivePreviewFragment newInstance(boolean favorite) {
        LivePreviewFragment fragment = new LivePreviewFragment();
        Bundle args = new Bundle();
        // This key is read back in getDrawerItem, getTitleResId and onCreate. A fragment created
        // without newInstance has no arguments, and those reads would fail.
        args.putBoolean("channel_bundle_args_favorite", favorite);
        fragment.setArguments(args);
        return fragment;
    }

    /** The drawer's live preview entry of the fragment's mode, checked and titling the toolbar while it shows. */
    @Override
    public DrawerItem getDrawerItem() {
        return getArguments().getBoolean("channel_bundle_args_favorite") ? DrawerItem.LIVE_PREVIEW_FAVORITES : DrawerItem.LIVE_PREVIEW;
    }

    @Override
    public int getTitleResId() {
        // For example, a favourite argument of true gives the live_preview_favorites title, and
        // false gives live_preview.
        return getArguments().getBoolean("channel_bundle_args_favorite") ? R.string.live_preview_favorites : R.string.live_preview;
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.injectLivePreview(this);
    }

    @Override
    protected BasePresenter<?> getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_live_preview;
    }

    @Override
    public TrackingObject getTrackingObject() {
        return null;
    }

    @Override
    public void showEmptyView() {
        // With an empty view set, the GridView hides itself and shows favoritesEmpty whenever the
        // adapter has no items.
        gridView.setEmptyView(favoritesEmpty);
    }

    @OnClick(R.id.empty_favorites_button)
    void clickAllChannelsButton() {
        // The host activity decides how to switch to the full channel list.
        channelsCallbacks.showAllChannels();
    }

    @Override
    public void trackEvent(ChannelAction action, TrackingObject obj) {
        // Events that arrive after onDetach are dropped instead of reaching a host that is gone.
        if (listener != null) {
            listener.trackEvent(action, obj);
        }
    }

    /** A tapped channel plays on the host's player, as a row of the channel list does. */
    @Override
    public void playChannel(Channel2 channel, TrackingObject obj) {
        if (listener != null) {
            listener.playChannel(channel, obj);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host activity implements both interfaces.
        channelsCallbacks = (ChannelsFragment.Callbacks) context;
        listener = (ChannelListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is passed on before the view exists, so it is already known when onViewCreated
        // calls loadChannels.
        presenter.setFavoritesOnly(getArguments().getBoolean("channel_bundle_args_favorite"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        channelsCallbacks = null;
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Logger.debug(TAG, "onItemClick");
        // The grid position maps straight to the adapter's item. The grid is redrawn after the
        // presenter has handled the click.
        presenter.onChannelClicked(adapter.getItem(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter holds the presenter only between onResume and onPause, so a paused grid does
        // not reach it.
        adapter.setPresenter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setPresenter(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached and the adapter set before loading starts, so setChannels and
        // showEmptyView have a grid to act on.
        presenter.attachView(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        presenter.loadChannels();
    }

    @Override
    public void setChannels(List<ChannelItem> channels) {
        adapter.updateChannels(channels);
    }

    /**
     * The host activity implements this to receive play requests and tracking events from the
     * grid.
     */
    public interface ChannelListener {
        void trackEvent(ChannelAction action, TrackingObject obj);

        void playChannel(Channel2 channel, TrackingObject obj);
    }
}
