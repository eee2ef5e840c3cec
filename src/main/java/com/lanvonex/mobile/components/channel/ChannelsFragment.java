/*
 * Builds a drawer screen whose only view is a container frame, which holds a child list fragment:
 * the favourites list when the drawer item is FAVORITES, and the full channel list otherwise. The
 * drawer item travels in the arguments as its enum name, so instances must come from newInstance;
 * the title and the choice of child both read it back. Once the child exists, this fragment
 * registers as the child's refresh listener and passes each refresh to the channels data provider.
 */
package com.lanvonex.mobile.components.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment;
import com.lanvonex.mobile.components.channel.list.ChannelFavoriteFragment;
import com.lanvonex.mobile.components.channel.list.ChannelListScreen;
import com.lanvonex.mobile.models.DrawerItem;

import channelprovider.ChannelsDataProvider;
import injection.FragmentComponent;
import ui.fragments.DrawerFragment;

/**
 * The channels screen of the drawer: it holds the channel list of its drawer entry, whose
 * pull-to-refresh reloads the channels from the backend.
 */
public class ChannelsFragment extends DrawerFragment implements BaseChannelListFragment.RefreshListener {
    /**
     * Argument key under which newInstance stores the drawer item's enum name, which getDrawerItem
     * reads back with valueOf.
     */
    private static final String KEY_DRAWER_ITEM = "drawer_item";
    /**
     * The container is made in code, not inflated, yet it still needs this fixed id so the child
     * fragment manager can place the list in it and find it again after recreation.
     */
    private static final int CONTAINER_ID = R.id.channels_container;

    /**
     * Set either by component injection or by injectChannelsDataProvider, and onRefresh relies on
     * it being set.
     */
    ChannelsDataProvider channelsDataProvider;
    boolean searchVisible = true;
    boolean filterVisible = true;

    public static ChannelsFragment newInstance(DrawerItem drawerItem) {
        ChannelsFragment fragment = new ChannelsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_DRAWER_ITEM, drawerItem.name());
        fragment.setArguments(arguments);
        return fragment;
    }

    public static void injectChannelsDataProvider(ChannelsFragment instance, ChannelsDataProvider channelsDataProvider) {
        instance.channelsDataProvider = channelsDataProvider;
    }

    @Override
    protected void injectComponent(@NonNull FragmentComponent component) {
        component.inject(this);
    }

    @Nullable
    @Override
    public DrawerItem getDrawerItem() {
        // valueOf throws when the argument is missing or is not a DrawerItem name.
        return DrawerItem.valueOf(requireArguments().getString(KEY_DRAWER_ITEM));
    }

    @Override
    public int getTitleResId() {
        // Favourites get their own title, and every other drawer item shares the channels title.
        return getDrawerItem() == DrawerItem.FAVORITES ? R.string.Favorites : R.string.nav_channels;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER_ID);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is added only on first creation; after a restore, the child fragment manager
        // brings back the old list. commitNow makes the child findable at once, because it must be
        // looked up right away and given this fragment as its refresh listener. That lookup also
        // runs after a restore.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, getDrawerItem() == DrawerItem.FAVORITES
                            ? ChannelFavoriteFragment.newInstance() : ChannelListScreen.newInstance())
                    .commitNow();
        }
        ((BaseChannelListFragment) getChildFragmentManager().findFragmentById(CONTAINER_ID))
                .setRefreshListener(this);
    }

    /**
     * Whether the list may be searched and filtered now; both are off while favourites are
     * edited.
     */
    public void setSearchVisible(boolean visible) {
        searchVisible = visible;
    }

    public void setFilterVisible(boolean visible) {
        filterVisible = visible;
    }

    @Override
    public void onRefresh() {
        // Refreshing is delegated to the injected provider; the child list does no loading of its
        // own here.
        channelsDataProvider.refresh();
    }

    /**
     * The host that can switch to the list of all channels.
     */
    public interface Callbacks {
        void showAllChannels();
    }

    /**
     * The host that loads the channels again when asked to retry.
     */
    public interface ChannelListener {
        void retry();
    }
}
