/*
 * Each method writes one field of the fragment directly, so those fields must stay non-private and
 * the fragment must stay in this package. The tracking helper is typed as a MessagePresenter.
 */
package com.lanvonex.mobile.components.livepreview;

import channels.ChannelsAdapter;
import providers.MessagePresenter;

/**
 * Sets LivePreviewFragment's package-private injected fields, in the form Dagger generates.
 */
public final class LivePreviewFragment_MembersInjector {
  public static void injectPresenter(LivePreviewFragment instance, LivePreviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTrackingHelper(LivePreviewFragment instance, MessagePresenter trackingHelper) {
    instance.trackingHelper = trackingHelper;
  }

  public static void injectAdapter(LivePreviewFragment instance, ChannelsAdapter adapter) {
    instance.adapter = adapter;
  }
}
