/*
 * Static setters that copy the adapter, the presenter and the AndroidOsProvider into a channel
 * list fragment's package-visible fields. Each one writes its field directly and checks nothing,
 * so a null argument leaves that field null.
 */
package com.lanvonex.mobile.components.channel.list;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;

/**
 * Sets the injected fields on a channel list screen one at a time.
 */
public final class BaseChannelListFragment_MembersInjector {

  public static void injectAdapter(BaseChannelListFragment instance, ChannelListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(BaseChannelListFragment instance, ChannelListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSdkChecker(BaseChannelListFragment instance, AndroidOsProvider sdkChecker) {
    instance.sdkChecker = sdkChecker;
  }
}
