package com.lanvonex.mobile.components.guide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.components.channel.ChannelsFragment;

import tabs.Tab;

import di.FragmentComponent;

/**
 * Favorites variant of the guide; it only switches the presenter to favorites mode and adds an
 * empty state with a button leading to all channels.
 */
public class GuideFavoritesFragment extends GuideFragment {
    @BindView(R.id.favorites_empty)
    View favoritesEmptyView;
    private ChannelsFragment.ChannelsCallbacks channelsCallbacks;

    public static Tab createTab() {
        return new Tab(R.string.Favorites) {
            @Override
            public Fragment createFragment() {
                return new GuideFavoritesFragment();
            }
        };
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.injectGuideFavorites(this);
    }

    @OnClick(R.id.empty_favorites_button)
    void clickAllChannelsButton() {
        channelsCallbacks.showAllChannels();
    }

    @Override
    boolean isFavoritesMode() {
        return true;
    }

    @Override
    public void showEmptyState() {
        favoritesEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ChannelsCallbacks; otherwise attaching throws
        // ClassCastException.
        channelsCallbacks = (ChannelsFragment.ChannelsCallbacks) context;
    }
}
