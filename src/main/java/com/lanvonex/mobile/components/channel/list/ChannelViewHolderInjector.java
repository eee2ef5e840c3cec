/*
 * Static helpers that write dependencies straight into ChannelViewHolder's package-visible fields.
 */
package com.lanvonex.mobile.components.channel.list;

import com.lanvonex.core.provider.RecordingDialogHelper;

import app.dialog.DialogHelper;

import uiutil.MessageDisplayer;

public final class ChannelViewHolderInjector {

  public static void injectDialogHelper(ChannelViewHolder channelViewHolder,
      DialogHelper dialogHelper) {
    channelViewHolder.dialogHelper = dialogHelper;
  }

  public static void injectRecordingHelper(ChannelViewHolder channelViewHolder,
      RecordingDialogHelper recordingDialogHelper) {
    channelViewHolder.recordingDialogHelper = recordingDialogHelper;
  }

  public static void injectMessageDisplayer(ChannelViewHolder channelViewHolder,
      MessageDisplayer messageDisplayer) {
    channelViewHolder.messageDisplayer = messageDisplayer;
  }

  /**
   * Takes an Object and casts it, so any argument that is not a ChannelPresenter throws
   * ClassCastException here.
   */
  public static void injectPresenter(ChannelViewHolder channelViewHolder,
      Object presenter) {
    channelViewHolder.presenter = (ChannelPresenter) presenter;
  }
}
