/*
 * Favourites tab of the channel list: it runs in mode 1 and, from the edit_favorites menu item,
 * switches to mode 3 and opens a support action mode for editing. Ending that action mode, by the
 * user or by onStop, flushes favourites through the adapter, returns to mode 1 and tells the host
 * that editing ended. With no favourites it empties the groups and shows an empty view whose
 * button asks the host to show all channels. The edit menu item is hidden on pause and shown again
 * on resume.
 */
package com.lanvonex.mobile.components.channel.list;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

import butterknife.BindView;
import butterknife.OnClick;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.MainActivity;
import com.lanvonex.mobile.components.channel.ChannelsFragment;

import injection.FragmentComponent;

import java.util.Collections;

public class ChannelFavoriteFragment extends BaseChannelListFragment {

    @BindView(R.id.favorites_empty)
    View favoritesEmpty;

    /**
     * Non-null only while the edit action mode is open; onDestroyActionMode and onStop set it back
     * to null.
     */
    private ActionMode actionMode;
    private ChannelsFragment.Callbacks channelsListener;
    /**
     * Null until onCreateOptionsMenu runs, hence the null checks in onPause and showEditMenuItem.
     */
    private MenuItem editMenuItem;

    public static ChannelFavoriteFragment newInstance() {
        return new ChannelFavoriteFragment();
    }

    /**
     * The host must be a MainActivity; the callback handles no action items and only sets the
     * title.
     */
    private void startEditMode() {
        actionMode =
                ((MainActivity) getActivity()).startSupportActionMode(
                        new ActionMode.Callback() {

                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                return false;
                            }

                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                mode.setTitle(getString(R.string.edit_favorites));
                                return true;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                                // Cleared first so that onStop does not try to finish an action
                                // mode that has already ended.
                                actionMode = null;
                                getAdapter().flushFavorites();
                                showAllFilter();

                                ChannelFavoriteFragment.ChannelListCallbacks listener =
                                        getListener();
                                if (listener != null) {
                                    listener.onEditModeChanged(false);
                                }
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }
                        });
        // The host hears true only after startSupportActionMode has returned.
        ChannelFavoriteFragment.ChannelListCallbacks listener = getListener();
        if (listener != null) {
            listener.onEditModeChanged(true);
        }
    }

    private void showEditFilter() {
        setFilterMode(3);
    }

    private void showAllFilter() {
        setFilterMode(1);
    }

    private void showEditMenuItem() {
        if (editMenuItem == null) {
            return;
        }
        editMenuItem.setVisible(true);
    }

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected void setFilterMode(int filterMode) {
        super.setFilterMode(filterMode);
        // Pull-to-refresh is off while editing (mode 3) and on in every other mode.
        customSwipeRefreshLayout.setEnabled(filterMode != 3);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        // With the groups emptied the list has no rows, so favoritesEmpty is shown in their place.
        adapter.setGroups(Collections.emptyList());
        channelListView.setEmptyView(favoritesEmpty);
    }

    @Override
    protected int getFilterMode() {
        return 1;
    }

    @OnClick(R.id.empty_favorites_button)
    void clickAllChannelsButton() {
        channelsListener.showAllChannels();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must also implement ChannelsFragment.Callbacks, or attaching throws
        // ClassCastException.
        channelsListener = (ChannelsFragment.Callbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.favorite_channels_menu, menu);
        editMenuItem = menu.findItem(R.id.edit_favorites);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_favorites) {
            // The filter switches to mode 3 before the action mode opens and the host is told.
            showEditFilter();
            startEditMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (editMenuItem == null) {
            return;
        }
        editMenuItem.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showEditMenuItem();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (actionMode == null) {
            return;
        }
        // Finishing the mode runs onDestroyActionMode, so leaving the screen while editing still
        // flushes the favourites and restores mode 1.
        actionMode.finish();
        actionMode = null;
    }
}
