/*
 * Shows the programme guide limited to favourite channels. It reports favourites mode to the
 * shared guide logic in GuideFragment, shows its own empty view when there is nothing to list, and
 * lets that view's button ask the host activity to open all channels. The host activity must
 * implement ChannelsFragment.Callbacks.
 */
package com.lanvonex.mobile.components.guide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.components.channel.ChannelsFragment;
import com.lanvonex.mobile.models.DrawerItem;

import fragments.FragmentFactory;

import injection.FragmentComponent;

public class GuideFavoritesFragment extends GuideFragment {
    @BindView(R.id.favorites_empty)
    View favoritesEmptyView;
    private ChannelsFragment.Callbacks channelsCallbacks;

    /**
     * Each createFragment call builds a new fragment, and the tab is labelled with the Favorites
     * string.
     */
    public static FragmentFactory createTab() {
        return new FragmentFactory(R.string.Favorites) {
            @Override
            public Fragment createFragment() {
                return new GuideFavoritesFragment();
            }
        };
    }

    @Override
    public DrawerItem getDrawerItem() {
        return DrawerItem.GUIDE_FAVORITES;
    }

    @Override
    public int getTitleResId() {
        return R.string.guide_favorites;
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.injectGuideFavorites(this);
    }

    @OnClick(R.id.empty_favorites_button)
    void clickAllChannelsButton() {
        // The callbacks reference comes from onAttach, so this click only works while the fragment
        // is attached.
        channelsCallbacks.showAllChannels();
    }

    @Override
    boolean isFavoritesMode() {
        return true;
    }

    @Override
    public void showEmpty() {
        favoritesEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement ChannelsFragment.Callbacks, this cast throws
        // ClassCastException.
        channelsCallbacks = (ChannelsFragment.Callbacks) context;
    }
}
