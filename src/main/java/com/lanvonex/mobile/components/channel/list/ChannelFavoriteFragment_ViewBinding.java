/*
 * Adds the favourites empty view and a click on the empty-state button to the base binding; the
 * click calls clickAllChannelsButton through a DebouncingOnClickListener, which drops repeated
 * clicks that come in quick succession.
 */
package com.lanvonex.mobile.components.channel.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.einsundeinstv.player.R;

public class ChannelFavoriteFragment_ViewBinding extends BaseChannelListFragment_ViewBinding {
  /**
   * Kept apart from the base class's target so that each unbind clears its own fields.
   */
  private ChannelFavoriteFragment target2;

  private View clickView;

  public ChannelFavoriteFragment_ViewBinding(final ChannelFavoriteFragment target, View source) {
    super(target, source);

    this.target2 = target;

    target.favoritesEmpty = Utils.findRequiredView(source, R.id.favorites_empty, "field 'favoritesEmpty'");
    clickView = Utils.findRequiredView(source, R.id.empty_favorites_button, "method 'clickAllChannelsButton'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllChannelsButton();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelFavoriteFragment target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.favoritesEmpty = null;

    // The listener is removed before super.unbind clears the base fields and its own target.
    clickView.setOnClickListener(null);
    clickView = null;

    super.unbind();
  }
}
