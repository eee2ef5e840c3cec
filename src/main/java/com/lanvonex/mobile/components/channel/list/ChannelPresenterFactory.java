/*
 * Public static entry point for building a ChannelPresenter from outside this package, since its
 * constructor is package-private; the arguments are passed through in the same order.
 */
package com.lanvonex.mobile.components.channel.list;

import recordings.RecordingActionPresenter;

import app.util.ProgramFilter;

import com.lanvonex.core.component.channel.ChannelLogoUriFactory;

import channel.ChannelFieldProvider;

import app.network.NetworkStatus;

import app.strings.StringProvider;

public final class ChannelPresenterFactory {

  public static ChannelPresenter newInstance(NetworkStatus networkStatus,
      StringProvider stringProvider, RecordingActionPresenter programSource, ProgramFilter programFilter,
      ChannelLogoUriFactory logoProvider, ChannelFieldProvider titleFormatter) {
    return new ChannelPresenter(networkStatus, stringProvider, programSource, programFilter, logoProvider, titleFormatter);
  }
}
