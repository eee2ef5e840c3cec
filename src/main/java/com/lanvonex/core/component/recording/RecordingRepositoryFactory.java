/*
 * Builds RecordingManager instances for Dagger by pulling eight dependencies from injected
 * providers and passing them, in a fixed order, to the RecordingManager constructor. The
 * constructor and create only store the providers, and no dependency is resolved until get() runs.
 * get() resolves every provider on each call and hands the results to the static
 * provideRecordingRepository. Callers that already hold the eight values can also call that method
 * directly. No null check is applied to the result, because it comes straight from a constructor.
 */
package com.lanvonex.core.component.recording;

import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.core.tracking.TrackingHelper;

import app.core.ids.AppPrefs;
import connectivity.ZapiErrorMapper;
import dagger.internal.Factory;
import javax.inject.Provider;
import session.ZSessionManager;

public final class RecordingRepositoryFactory implements Factory<RecordingManager> {
  private final Provider<SessionService> sessionServiceProvider;

  private final Provider<ServiceHeaderProvider> headerProvider;

  private final Provider<AppPrefs> accountSettingsProvider;

  private final Provider<RecordingDataStore> recordingDataStoreProvider;

  private final Provider<ZapiErrorMapper> connectivityProvider;

  private final Provider<ZSessionManager> sessionStoreProvider;

  private final Provider<TrackingHelper> analyticsTrackerProvider;

  private final Provider<RecordingListener> recordingListenerProvider;

  public RecordingRepositoryFactory(Provider<SessionService> sessionServiceProvider,
      Provider<ServiceHeaderProvider> headerProvider, Provider<AppPrefs> accountSettingsProvider,
      Provider<RecordingDataStore> recordingDataStoreProvider,
      Provider<ZapiErrorMapper> connectivityProvider,
      Provider<ZSessionManager> sessionStoreProvider,
      Provider<TrackingHelper> analyticsTrackerProvider,
      Provider<RecordingListener> recordingListenerProvider) {
    this.sessionServiceProvider = sessionServiceProvider;
    this.headerProvider = headerProvider;
    this.accountSettingsProvider = accountSettingsProvider;
    this.recordingDataStoreProvider = recordingDataStoreProvider;
    this.connectivityProvider = connectivityProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.recordingListenerProvider = recordingListenerProvider;
  }

  public static RecordingRepositoryFactory create(
      Provider<SessionService> sessionServiceProvider,
      Provider<ServiceHeaderProvider> headerProvider, Provider<AppPrefs> accountSettingsProvider,
      Provider<RecordingDataStore> recordingDataStoreProvider,
      Provider<ZapiErrorMapper> connectivityProvider,
      Provider<ZSessionManager> sessionStoreProvider,
      Provider<TrackingHelper> analyticsTrackerProvider,
      Provider<RecordingListener> recordingListenerProvider) {
    return new RecordingRepositoryFactory(sessionServiceProvider, headerProvider, accountSettingsProvider, recordingDataStoreProvider, connectivityProvider, sessionStoreProvider, analyticsTrackerProvider, recordingListenerProvider);
  }

  /**
   * The argument order must match the RecordingManager constructor's parameter list. Each
   * parameter is forwarded unchanged, so this method adds no defaulting or validation of its own.
   */
  public static RecordingManager provideRecordingRepository(SessionService sessionService, ServiceHeaderProvider headerProvider, AppPrefs accountSettings, RecordingDataStore recordingDataStore, ZapiErrorMapper connectivity, ZSessionManager sessionStore, TrackingHelper analyticsTracker, RecordingListener recordingListener) {
    return new RecordingManager(sessionService, headerProvider, accountSettings, recordingDataStore, connectivity, sessionStore, analyticsTracker, recordingListener);
  }

  @Override
  public RecordingManager get() {
    // Java evaluates these arguments left to right, so sessionServiceProvider is resolved first
    // and recordingListenerProvider last. If any get() throws, the later providers are not called
    // and no RecordingManager is built.
    return provideRecordingRepository(sessionServiceProvider.get(), headerProvider.get(), accountSettingsProvider.get(), recordingDataStoreProvider.get(), connectivityProvider.get(), sessionStoreProvider.get(), analyticsTrackerProvider.get(), recordingListenerProvider.get());
  }
}
