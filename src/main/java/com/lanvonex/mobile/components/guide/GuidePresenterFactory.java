/*
 * Builds a GuidePresenter from its nineteen collaborators, passing each to the constructor in the
 * order received, with no checks, defaults or shared state. Callers such as an injection graph
 * supply every dependency, including the ExpiryTimer, resources, EPG sources, tracking and
 * configuration objects.
 */
package com.lanvonex.mobile.components.guide;

import android.content.res.Resources;

import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.core.component.recording.RecordingViewStateProvider;
import com.lanvonex.core.contentaggregation.ContentAggregator;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.lpvr.localrecording.LocalRecordingManager;
import com.lanvonex.core.epg.EpgProgramSource;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;
import com.lanvonex.core.tracking.TrackingHelper;
import com.lanvonex.core.service.retrofit.SessionService;


import settings.SettingsSource;
import channelprovider.ChannelsDataProvider;
import app.network.NetworkStatus;

import json.GsonProvider;

import locale.LocaleProvider;



import app.core.ids.ExtendedAppConfig;

import evsano.EvsaNoManager;

public final class GuidePresenterFactory {
  /**
   * Every parameter has a distinct type, so passing arguments out of order fails to compile rather
   * than silently swapping two dependencies.
   */
  public static GuidePresenter newInstance(EvsaNoManager evsaNoManager, Resources resources, SessionService sessionService, TrackingHelper tracker, DeviceInfoProvider deviceInfoProvider, EpgRepository programProvider, ChannelsDataProvider channelListProvider, EpgProgramSource epgDataProvider, SettingsSource settingsReader, NetworkStatus connectivityProvider, ExpiryTimer expiryTimer, RecordingViewStateProvider recordingViewStateProvider, LocaleProvider localeProvider, LocalRecordingManager localRecordingStore, EpgCache epgCache, ExtendedAppConfig variant, GsonProvider gsonProvider, ContentAggregator contentAggregator, GoogleAnalyticsTracking analytics) {
    return new GuidePresenter(evsaNoManager, resources, sessionService, tracker, deviceInfoProvider, programProvider, channelListProvider, epgDataProvider, settingsReader, connectivityProvider, expiryTimer, recordingViewStateProvider, localeProvider, localRecordingStore, epgCache, variant, gsonProvider, contentAggregator, analytics);
  }
}
