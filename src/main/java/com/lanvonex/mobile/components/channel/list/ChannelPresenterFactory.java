package com.lanvonex.mobile.components.channel.list;

import recordings.RecordingActionPresenter;

import app.util.ProgramFilter;

import com.lanvonex.core.component.channel.ChannelLogoUriFactory;

import channels.ChannelFieldProvider;

import dagger.internal.InstanceFactory;

import network.NetworkStatus;

import helpers.StringProvider;

public final class ChannelPresenterFactory implements InstanceFactory<ChannelPresenter> {

  /**
   * Creates a presenter with the given dependencies. The presenter's constructor switches its
   * recording presenter to embedded mode.
   */
  public static ChannelPresenter newInstance(NetworkStatus networkStatus,
      StringProvider stringProvider, RecordingActionPresenter programSource, ProgramFilter programFilter,
      ChannelLogoUriFactory logoProvider, ChannelFieldProvider titleFormatter) {
    return new ChannelPresenter(networkStatus, stringProvider, programSource, programFilter, logoProvider, titleFormatter);
  }
}
