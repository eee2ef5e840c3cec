/*
 * Backs an expandable channel list in which each ChannelGroup is a group and each (channel,
 * program) pair is a child row, drawn by holders from the ViewHolderFactory. setGroups replaces
 * the whole data set. The filter, the selected channel id and the set of collapsed names shape how
 * getGroupView and getChildView render it. Flat positions count one slot per group header followed
 * by that group's children; getChannelAt and positionOf share this scheme, and toChannelIndex
 * applies it to the first group only. invalidateChannels marks the order dirty, and flushFavorites
 * writes all channel ids to the favorite store only while that mark is set.
 */
package com.lanvonex.mobile.components.channel.list;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.Logger;
import app.context.ResourceIdsStrings;
import app.core.ids.LayoutIds;
import app.core.ids.ViewIds;

import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.service.ZapiService;

import kotlin.Pair;

import channels.Channel2;

import channelgroup.ChannelGroup;

import holders.ViewHolderFactory;

import app.strings.StringProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "i";

    /**
     * Adapter-owned list that setGroups clears and refills; the caller's list object itself is not
     * kept.
     */
    private final List<ChannelGroup> groups = new ArrayList<>();

    private final ViewHolderFactory viewHolderFactory;
    private final ZapiService.FavoriteStore favoriteStore;
    private final StringProvider stringProvider;
    private ChannelFilterListener filterListener;
    private ChannelClickListener channelClickListener;
    private ProgramClickListener programClickListener;
    /**
     * Current filter mode: any non-zero value hides group headers and forces groups open, and mode
     * 3 also makes children unselectable.
     */
    private int filter = 0;
    /**
     * Set by invalidateChannels and cleared by setGroups or flushFavorites; flushFavorites writes
     * only while it is set.
     */
    private boolean refreshPending = false;
    /**
     * Set when a row in mode 3 gets a touch-down and cleared by invalidateChannels; while it is
     * set, getChildView leaves row visibility as it is.
     */
    private boolean tapPending = false;
    /**
     * Cid of the highlighted row, or null when nothing is selected.
     */
    private String selectedChannelId;
    private boolean selectable = true;

    /**
     * Names of collapsed groups, so the state follows a group by name across setGroups calls;
     * groups with equal names share one entry.
     */
    private Set<String> collapsedGroups = new HashSet<>();

    public ChannelListAdapter(ViewHolderFactory viewHolderFactory, ZapiService.FavoriteStore favoriteStore, StringProvider stringProvider) {
        this.viewHolderFactory = viewHolderFactory;
        this.favoriteStore = favoriteStore;
        this.stringProvider = stringProvider;
    }

    /**
     * Maps a flat position to an index in the first group, assuming one header slot before it.
     * Position 1 gives 0, while position 0 or any position past the first group's last child gives
     * -1. Needs at least one group.
     */
    private int toChannelIndex(int swipePosition) {
        int headerSize = 1;
        int channelPosition = swipePosition - headerSize;
        if (channelPosition >= 0 && channelPosition < groups.get(0).getChannels().size()) {
            return channelPosition;
        }

        return -1;
    }

    /**
     * Gathers the cids of every channel across all groups, in group order and then row order;
     * duplicates are kept.
     */
    private List<String> collectChannelIds() {
        List<String> ids = new ArrayList<>();
        for (ChannelGroup group : groups) {
            for (Pair<Channel2, ProgramInfo> item : group.getChannels()) {
                ids.add(item.getFirst().getCid());
            }
        }

        return ids;
    }

    /**
     * Touch handler for a row that acts only when the holder's presenter is in mode 3. On
     * ACTION_DOWN it marks a tap pending, reports the channel and performs a click on the row
     * view. It returns false on every path, so the touch is not consumed and later events still
     * reach the views.
     */
    private boolean onChildTouch(ChannelViewHolder holder, Pair<Channel2, ProgramInfo> pair, View child, View touchArea, MotionEvent event) {
        if (!holder.isInLiveMode()) {
            return false;
        }

        // ACTION_MASK drops the pointer index bits before comparing with ACTION_DOWN.
        boolean isDown = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN;
        if (isDown) {
            // Read once into a local, so the same listener is both checked and called.
            ChannelClickListener listener = channelClickListener;
            if (listener != null) {
                tapPending = true;
                listener.onChannelClick(pair.getFirst());
            }

            child.performClick();
        }

        return false;
    }

    /**
     * Redraws only when a selection existed, avoiding a needless notifyDataSetChanged.
     */
    public void clearSelection() {
        if (selectedChannelId == null) {
            return;
        }

        selectedChannelId = null;
        notifyDataSetChanged();
    }

    @Override
    public Pair<Channel2, ProgramInfo> getChild(int groupPosition, int childPosition) {
        List<Pair<Channel2, ProgramInfo>> channelProgramPairs = groups.get(groupPosition).getChannels();
        return channelProgramPairs.get(childPosition);
    }

    /**
     * Reverse of positionOf: walks flat positions, spending one slot on each group header and one
     * on each child. With a first group of two channels, positions 1 and 2 give those channels,
     * while 0 and 3 (headers) give null, as does any position past the end.
     */
    public Channel2 getChannelAt(int position) {
        if (position > 0) {
            int index = position;

            for (ChannelGroup group : groups) {
                index--;
                List<Pair<Channel2, ProgramInfo>> children = group.getChannels();

                for (Pair<Channel2, ProgramInfo> pair : children) {
                    if (index == 0) {
                        return pair.getFirst();
                    }

                    index--;
                }

                if (index == 0) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Numeric channel id for a flat position, or -1 on a header or an out-of-range position.
     */
    public long getChannelId(int position) {
        Channel2 channel = getChannelAt(position);
        return channel != null ? channel.getId() : -1;
    }

    /**
     * Flat position of the first row whose cid equals the channel's, counting one slot per group
     * header before its children, so the first channel of the first group is at 1. Returns -1 when
     * no row matches. The channel must not be null.
     */
    public int positionOf(Channel2 channel) {
        int position = 0;
        List<ChannelGroup> channelGroups = groups;

        for (int i = 0, groupsSize = channelGroups.size(); i < groupsSize; i++) {
            position = position + 1;
            List<Pair<Channel2, ProgramInfo>> channelProgramPairs = channelGroups.get(i).getChannels();

            for (int j = 0, channelPairsSize = channelProgramPairs.size(); j < channelPairsSize; j++) {
                Pair<Channel2, ProgramInfo> pair = channelProgramPairs.get(j);

                if (pair.getFirst().getCid().equals(channel.getCid())) {
                    return position;
                }

                position++;
            }
        }

        return -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns -1 only if the list holds a null pair; out-of-range positions throw from
        // getChild instead.
        Pair<Channel2, ProgramInfo> pair = getChild(groupPosition, childPosition);
        if (pair != null) {
            return pair.getFirst().getId();
        }
        return -1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Logger.d(TAG, "getChildView()");
        ChannelViewHolder holder;
        // A new view gets a holder from the factory, stored as the view's tag so a recycled view
        // can be rebound without inflating again.
        if (convertView == null) {
            Logger.d(TAG, "create new ChannelViewHolder");
            holder = viewHolderFactory.create(parent, programClickListener);

            convertView = holder.itemView;
            convertView.setTag(holder);

        } else {
            holder = (ChannelViewHolder) convertView.getTag();
            Logger.d(TAG, "reuse convertView");
        }

        Pair<Channel2, ProgramInfo> pair = getChild(groupPosition, childPosition);

        holder.bind(pair, filter);
        // The emptiness check comes first, so no row is highlighted while nothing is selected.
        boolean isSelected = !stringProvider.isEmpty(selectedChannelId) && pair.getFirst().getCid().equals(selectedChannelId);
        holder.setSelected(isSelected);
        // Final locals let the lambda capture this row's holder, view and pair; setting the
        // listener on every bind replaces the one left from the view's previous row.
        ChannelViewHolder touchedHolder = holder;
        View touchedView = convertView;
        holder.setTouchListener((touchArea, event) -> onChildTouch(touchedHolder, pair, touchedView, touchArea, event));

        // While a tap is pending the row's visibility is left untouched; otherwise the row is made
        // visible again.
        if (!tapPending) {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChannels().size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the negated position: group 0 has id 0 and group 2 has -2.
        return -groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Forces the list's expansion to match the adapter's state: any non-zero filter expands
        // every group, otherwise a group stays collapsed only if its name is in collapsedGroups.
        if (parent instanceof ExpandableListView) {
            if (filter != 0 || !collapsedGroups.contains(groups.get(groupPosition).getName())) {
                ((ExpandableListView) parent).expandGroup(groupPosition);
                isExpanded = true;
            } else if (filter == 0 && collapsedGroups.contains(groups.get(groupPosition).getName())) {
                ((ExpandableListView) parent).collapseGroup(groupPosition);
                isExpanded = false;
            }
        }

        // Under a filter each header is replaced by an empty FrameLayout, so the groups show no
        // header content.
        if (filter != 0) {
            return new FrameLayout(parent.getContext());
        }

        GroupViewHolder holder;
        // An empty FrameLayout left from filtered mode carries no GroupViewHolder tag, so it is
        // handled like a missing view and the group layout is inflated.
        if (convertView == null || convertView instanceof FrameLayout) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.channel_group_item, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = convertView.findViewById(ViewIds.group_title);
            holder.countView = convertView.findViewById(ViewIds.group_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(groups.get(groupPosition).getName());
        // countView shows an expanded or collapsed text, not a count.
        if (isExpanded) {
            holder.countView.setText(ResourceIdsStrings.group_expanded);
        } else {
            holder.countView.setText(ResourceIdsStrings.group_collapsed);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Row ids come from Channel2.getId and header ids from the negated group position.
        return true;
    }

    @Override
    public ChannelGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False only in filter mode 3, as set by setFilter.
        return selectable;
    }

    /**
     * Clears a pending tap and marks the favorite order dirty, then redraws so getChildView makes
     * rows visible again.
     */
    public void invalidateChannels() {
        tapPending = false;
        refreshPending = true;
        notifyDataSetChanged();
    }

    /**
     * Null is ignored, so clearSelection is the way to drop a selection; an unchanged id skips the
     * redraw.
     */
    public void setSelectedChannel(String channelId) {
        if (channelId == null || channelId.equals(selectedChannelId)) {
            return;
        }

        this.selectedChannelId = channelId;
        notifyDataSetChanged();
    }

    /**
     * Resets refreshPending before the new data arrives, so an unsaved order change is dropped by
     * a full replacement.
     */
    public void setGroups(@NonNull List<ChannelGroup> groups) {
        this.groups.clear();
        refreshPending = false;
        this.groups.addAll(groups);

        notifyDataSetChanged();
    }

    public void setProgramClickListener(ProgramClickListener programClickListener) {
        this.programClickListener = programClickListener;
    }

    /**
     * Stores the mode, turns off child selection for mode 3 and tells the filter listener, then
     * redraws so getGroupView applies the new header and expansion rules.
     */
    public void setFilter(int filter) {
        this.filter = filter;

        this.selectable = (filter != 3);

        if (filterListener != null) {
            filterListener.onFilterChanged(filter);
        }

        notifyDataSetChanged();
    }

    /**
     * Keyed by name, so the collapsed state carries over to a same-named group after setGroups.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        collapsedGroups.add(groups.get(groupPosition).getName());
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        collapsedGroups.remove(groups.get(groupPosition).getName());
    }

    public void setChannelClickListener(ChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    public void setFilterListener(ChannelFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Swaps two rows of the first group given as flat positions with one header slot before them,
     * so positions 1 and 3 swap the first and third channels. Nothing changes if there are no
     * groups or if either position falls outside the first group.
     */
    public void swapChannels(int fromPosition, int toPosition) {
        Logger.d(TAG, "swapFavoriteChannels: " + fromPosition + ", " + toPosition);

        if (groups.isEmpty()) {
            return;
        }

        List<Pair<Channel2, ProgramInfo>> favoriteChannels = groups.get(0).getChannels();

        int fromIndex = toChannelIndex(fromPosition);
        int toIndex = toChannelIndex(toPosition);
        if (fromIndex == -1 || toIndex == -1) {
            return;
        }

        int firstY = toChannelIndex(fromPosition);
        int secondY = toChannelIndex(toPosition);
        Collections.swap(favoriteChannels, firstY, secondY);
        notifyDataSetChanged();
    }

    /**
     * Releases the holder of a channel row; views tagged with a GroupViewHolder or with no tag are
     * skipped.
     */
    public void unbindView(View view) {
        Object tag = view.getTag();
        if (tag instanceof ChannelViewHolder) {
            ChannelViewHolder holder = (ChannelViewHolder) tag;
            holder.unbind();
        }
    }

    /**
     * Writes the cids of every row, in display order, to the favorite store, but only after
     * invalidateChannels has marked a change. The flag is cleared after the save call returns, so
     * a throwing save leaves it set.
     */
    public void flushFavorites() {
        if (!refreshPending) {
            return;
        }

        favoriteStore.saveFavorites(collectChannelIds());
        refreshPending = false;
    }

    public interface ProgramClickListener {
        void onProgramClick(ProgramInfo program);
    }

    public interface ChannelFilterListener {
        void onFilterChanged(int filterType);
    }

    public interface ChannelClickListener {
        void onChannelClick(Channel2 channel);
    }

    /**
     * Views cached in a group header's tag to avoid repeated findViewById calls.
     */
    public static class GroupViewHolder {
        public TextView titleView;
        public TextView countView;
    }
}
