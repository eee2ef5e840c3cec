/*
 * Shows channel groups in an expandable list and passes row clicks and programme clicks on to an
 * injected presenter and to the host activity's callbacks. It implements ChannelListView, which is
 * the view handed to presenter.attachView, and its show methods update the adapter and the refresh
 * spinner or show snackbars. The lifecycle sets the order: onAttach stores the host callbacks,
 * onCreate gives the presenter the subclass's group type, onViewCreated wires the adapter and list
 * and attaches the view, onStart and onStop start and stop the presenter, and onDestroyView
 * detaches it. Subclasses supply getFilterMode and may override setFilterMode, showEmptyState and
 * getTrackingObject.
 */
package com.lanvonex.mobile.components.channel.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.einsundeinstv.player.R;
import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.mobile.components.channel.ChannelsFragment;
import com.lanvonex.mobile.views.ChannelExpandableListView;
import com.lanvonex.mobile.views.CustomSwipeRefreshLayout;
import com.google.android.material.snackbar.Snackbar;

import channelgroup.ChannelGroup;

import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;

import channels.Channel2;

import app.ui.BaseFragment;

public abstract class BaseChannelListFragment extends BaseFragment implements ChannelListAdapter.ProgramClickListener,
        ExpandableListView.OnChildClickListener, DialogInterface.OnClickListener, ChannelListView {

    @BindView(R.id.channel_list)
    ChannelExpandableListView channelListView;

    @BindView(R.id.channel_list_swiperefreshlayout)
    CustomSwipeRefreshLayout customSwipeRefreshLayout;

    @Inject
    ChannelListAdapter adapter;

    @Inject
    ChannelListPresenter presenter;

    @Inject
    AndroidOsProvider sdkChecker;

    /**
     * Optional; told of each pull-to-refresh, and may be null.
     */
    private RefreshListener refreshListener;

    /**
     * Host activity, set in onAttach and nulled in onDetach; uses check it for null except the
     * drag listener set in onViewCreated, which runs while attached.
     */
    private ChannelListCallbacks callbacks;

    /**
     * Group type handed once to the presenter in onCreate.
     */
    protected abstract int getFilterMode();

    /**
     * Refresh handler of the swipe layout: notifies refreshListener, then hides the spinner at
     * once instead of waiting for new groups.
     */
    private void stopRefreshing() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        customSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showChannelGroups(List<ChannelGroup> channelGroups) {
        adapter.setGroups(channelGroups);
        // Fresh groups also end a pull-to-refresh spinner that is still showing.
        if (customSwipeRefreshLayout.isRefreshing()) {
            customSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * With force false only the list's checked item and the adapter highlight are cleared, and the
     * presenter keeps its selected channel; with force true that is set to null too. The null
     * checks let this run before injection or after unbind has cleared the view fields.
     */
    public void clearSelection(boolean force) {
        if (force && presenter != null) {
            presenter.setSelectedChannel(null);
        }
        if (channelListView != null && adapter != null) {
            channelListView.clearChoices();
            adapter.clearSelection();
        }
    }

    ChannelListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the host's callbacks, which are null before onAttach and after onDetach; callers
     * must check for null.
     */
    ChannelListCallbacks getListener() {
        return callbacks;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void showEmptyState() {}

    @Override
    public void showChannelUnavailable() {
        Snackbar.make(channelListView, R.string.channel_unavailable, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showRecordingInProgress() {
        Snackbar.make(channelListView, R.string.recording_in_progress, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showPlayingChannel(String cid) {
        adapter.setSelectedChannel(cid);
    }

    /**
     * A programme chosen in a row goes to the host, which opens it.
     */
    @Override
    public void onProgramClick(ProgramInfo program) {
        if (callbacks != null) {
            callbacks.onChannelSelected(program, null, getTrackingObject());
        }
    }

    /**
     * The parent is cast to ChannelsFragment, so this fragment must be nested in one; for example,
     * mode 3 hides search and filter and mode 1 shows them.
     */
    protected void setFilterMode(int filterMode) {
        adapter.setFilter(filterMode);
        final ChannelsFragment fragment = (ChannelsFragment) getParentFragment();
        // search and filter are hidden while favorites are being edited
        fragment.setSearchVisible(filterMode != 3);
        fragment.setFilterVisible(filterMode != 3);
    }

    /**
     * No tracking object by default; onProgramClick passes whatever a subclass returns here.
     */
    @Override
    public Tracking.TrackingObject getTrackingObject() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ChannelListCallbacks, or attaching throws
        // ClassCastException.
        callbacks = (ChannelListCallbacks) context;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (getActivity() == null)
            return false;

        // Only the channel half of the pair goes to the presenter; a null child is reported as not
        // handled.
        final Pair<Channel2, ProgramInfo> item = adapter.getChild(groupPosition, childPosition);
        if (item != null)
            return presenter.onChannelClicked(item.getFirst());
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button restarts the presenter; any other button only dismisses the dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                presenter.start();
                break;
            default:
                dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate precedes onStart, so the group type is set before the presenter first starts.
        presenter.setChannelGroupType(getFilterMode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onViewCreated: the presenter is detached, the programme listener removed and the
        // list view released.
        presenter.detachView();
        adapter.setProgramClickListener(null);
        channelListView.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    @TargetApi(21)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setProgramClickListener(this);
        // After each data change, a selected channel that no longer has a row (positionOf gives
        // -1) loses its highlight through clearSelection(false), while the presenter still keeps
        // it; with no selected channel nothing happens.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                final Channel2 channel = presenter.getSelectedChannel();
                if (channel == null)
                    return;
                if (adapter.positionOf(channel) == -1)
                    clearSelection(false);
            }
        });

        channelListView.setAdapter(adapter);
        channelListView.setGroupIndicator(null);
        channelListView.setOnChildClickListener(this);
        // setNestedScrollingEnabled exists from API 21, hence the check and @TargetApi(21).
        if (sdkChecker.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            channelListView.setNestedScrollingEnabled(true);
        }
        channelListView.setSwipeRefreshView(customSwipeRefreshLayout);
        // callbacks is already set here, since onAttach runs before onViewCreated.
        channelListView.setDragListener(callbacks);

        customSwipeRefreshLayout.setOnRefreshListener(this::stopRefreshing);

        // The host plays the channels clicked in the list.
        presenter.setPlayerView(getActivity() instanceof ChannelPlayer.PlayerView ? (ChannelPlayer.PlayerView) getActivity() : null);
        // A host that is not a ChannelPlayer.PlayerView leaves the presenter with a null player
        // view.
        presenter.attachView(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.channel_list_fragment;
    }

    public void onProgramInfoChanged(ProgramInfo programInfo) {
        presenter.showProgramDetails(programInfo);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ChannelListCallbacks {
        void onDragStateChanged(boolean dragged);

        void onEditModeChanged(boolean active);

        void onChannelOptionsRequested(Channel2 program, Tracking.TrackingObject trackingObject);

        void onChannelSelected(ProgramInfo programInfo, List<View> sharedViews, Tracking.TrackingObject trackingObject);

        boolean isReorderable();

        void onDataChanged();
    }
}
