/*
 * Binds a channel row's views by id onto a ChannelViewHolder, wires the overflow button to
 * onOverFlowMenuClicked and reads the selected and normal row colours from resources; unbind nulls
 * the views and removes the click listener. Each required lookup throws IllegalStateException
 * naming the field when the id is absent or the view has the wrong type.
 */
package com.lanvonex.mobile.components.channel.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.einsundeinstv.player.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChannelViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a second unbind throws.
   */
  private ChannelViewHolder target;

  /**
   * Kept only so that unbind can remove the click listener added here.
   */
  private View overflowView;

  public ChannelViewHolder_ViewBinding(final ChannelViewHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.list_item_channel_rootlayout, "field 'rootLayout'", RelativeLayout.class);
    target.dragAndLogoFrameLayout = Utils.findRequiredViewAsType(source, R.id.list_item_channel_drag_and_logo_frame_layout, "field 'dragAndLogoFrameLayout'", FrameLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ViewGroup.class);
    target.favoriteIcon = Utils.findRequiredView(source, R.id.list_item_channel_favorite, "field 'favoriteIcon'");
    View view;
    // The overflow view is both a field and a click target, so it is found once, then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.list_item_channel_overflow_menu, "field 'overflowIconTextView' and method 'onOverFlowMenuClicked'");
    target.overflowIconTextView = Utils.castView(view, R.id.list_item_channel_overflow_menu, "field 'overflowIconTextView'", TextView.class);
    overflowView = view;
    // Debounced, so rapid repeat taps on the overflow button collapse into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOverFlowMenuClicked();
      }
    });
    target.drag = Utils.findRequiredView(source, R.id.list_item_channel_drag, "field 'drag'");
    target.recordingStatusIcon = Utils.findRequiredViewAsType(source, R.id.list_item_recording_status, "field 'recordingStatusIcon'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_channel_icon, "field 'icon'", SimpleDraweeView.class);
    target.programTitleTextView = Utils.findRequiredViewAsType(source, R.id.list_item_channel_program_title_textview, "field 'programTitleTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.list_item_channel_progress, "field 'progressBar'", ProgressBar.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.list_item_channel_subtitle, "field 'subTitleTextView'", TextView.class);
    target.selectiveRecallTextView = Utils.findRequiredViewAsType(source, R.id.list_item_channel_selective_recall, "field 'selectiveRecallTextView'", TextView.class);
    target.lockIcon = Utils.findRequiredView(source, R.id.list_item_channel_lock_icon, "field 'lockIcon'");
    target.channelTextView = Utils.findRequiredViewAsType(source, R.id.list_item_channel_name, "field 'channelTextView'", TextView.class);
    // Both colours are resolved once per holder from the row's context: selected from nuance40 and
    // normal from nuance20.
    Context context = source.getContext();
    target.colorSelected = ContextCompat.getColor(context, R.color.nuance40);
    target.colorNormal = ContextCompat.getColor(context, R.color.nuance20);
  }

  @Override
  public void unbind() {
    ChannelViewHolder target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.dragAndLogoFrameLayout = null;
    target.progressLayout = null;
    target.favoriteIcon = null;
    target.overflowIconTextView = null;
    target.drag = null;
    target.recordingStatusIcon = null;
    target.icon = null;
    target.programTitleTextView = null;
    target.progressBar = null;
    target.subTitleTextView = null;
    target.selectiveRecallTextView = null;
    target.lockIcon = null;
    target.channelTextView = null;

    // Removing the listener stops the row view from calling onOverFlowMenuClicked on a holder
    // whose fields are now null.
    overflowView.setOnClickListener(null);
    overflowView = null;
  }
}
