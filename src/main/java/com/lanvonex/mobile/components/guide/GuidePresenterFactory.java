package com.lanvonex.mobile.components.guide;

import android.content.res.Resources;

import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.core.component.recording.RecordingViewStateProvider;
import com.lanvonex.core.contentaggregation.ContentAggregator;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.lpvr.localrecording.data.LocalRecordingStore;
import com.lanvonex.core.provider.ChannelListProvider;
import com.lanvonex.core.provider.ConnectivityProvider;
import com.lanvonex.core.provider.ProgramProvider;
import com.lanvonex.core.service.retrofit.SessionService;

import analytics.Analytics;

import settings.SettingsReader;

import json.GsonProvider;

import helpers.LocaleProvider;

import dagger.internal.Factory;

import services.Tracker;
import services.EpgDataProvider;

import app.core.ids.ExtendedAppConfig;

import session.ZSessionManager;

/**
 * Builds GuidePresenter from its nineteen dependencies; newInstance passes them through in the
 * same order as the constructor, so the two argument lists must change together.
 */
public final class GuidePresenterFactory implements e_2<GuidePresenter> {
  /**
   * No checks are made here; whatever each argument holds, null included, goes to the constructor
   * unchanged.
   */
  public static GuidePresenter newInstance(ZSessionManager evsaNoManager, Resources resources, SessionService sessionService, Tracker tracker, DeviceInfoProvider deviceInfoProvider, ProgramProvider programProvider, ChannelListProvider channelListProvider, EpgDataProvider epgDataProvider, SettingsReader settingsReader, ConnectivityProvider connectivityProvider, ExpiryTimer expiryTimer, RecordingViewStateProvider recordingViewStateProvider, LocaleProvider localeProvider, LocalRecordingStore localRecordingStore, EpgCache epgCache, ExtendedAppConfig variant, GsonProvider gsonProvider, ContentAggregator contentAggregator, Analytics analytics) {
    return new GuidePresenter(evsaNoManager, resources, sessionService, tracker, deviceInfoProvider, programProvider, channelListProvider, epgDataProvider, settingsReader, connectivityProvider, expiryTimer, recordingViewStateProvider, localeProvider, localRecordingStore, epgCache, variant, gsonProvider, contentAggregator, analytics);
  }
}
