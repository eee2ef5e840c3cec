/*
 * Finds the fragment's list view and swipe-refresh layout by id in the inflated view and stores
 * them in its fields; unbind sets them back to null.
 */
package com.lanvonex.mobile.components.channel.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.views.ChannelExpandableListView;
import com.lanvonex.mobile.views.CustomSwipeRefreshLayout;

public class BaseChannelListFragment_ViewBinding implements Unbinder {
  private BaseChannelListFragment target;

  public BaseChannelListFragment_ViewBinding(BaseChannelListFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type.
    target.channelListView = Utils.findRequiredViewAsType(source, R.id.channel_list, "field 'channelListView'", ChannelExpandableListView.class);
    target.customSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.channel_list_swiperefreshlayout, "field 'customSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseChannelListFragment target = this.target;
    // Clearing target first makes the binding single-use: a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelListView = null;
    target.customSwipeRefreshLayout = null;
  }
}
