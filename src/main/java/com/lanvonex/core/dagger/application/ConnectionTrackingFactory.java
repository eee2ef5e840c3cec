package com.lanvonex.core.dagger.application;

import com.lanvonex.core.service.connectionstatus.ConnectionStatusManager;
import com.lanvonex.core.tracking.bridge.BridgeErrorEventFactory;
import com.lanvonex.core.tracking.bridge.BridgeEventFactory;
import com.lanvonex.core.tracking.bridge.BridgeTracker;
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository;

import content.OfflineStatus;
import providers.Clock;
import tracking.ConnectionTracker;

/**
 * Provides a ConnectionTracker from seven inputs: connection status, bridge tracker, error and
 * event factories, clock, tracker repository and offline status.
 */
public final class ConnectionTrackingFactory implements dagger.internal.Factory<ConnectionTracker> {
    private final javax.inject.Provider<ConnectionStatusManager> connectionStatusProvider;
    private final javax.inject.Provider<BridgeTracker> bridgeProvider;
    private final javax.inject.Provider<BridgeErrorEventFactory> bridgeErrorProvider;
    private final javax.inject.Provider<Clock> clockProvider;
    private final javax.inject.Provider<BridgeTrackerRepository> trackerRepositoryProvider;
    private final AppModule appModule;
    private final javax.inject.Provider<OfflineStatus> offlineProvider;
    private final javax.inject.Provider<BridgeEventFactory> bridgeEventProvider;

    /**
     * The constructor and create order differs from the field order; the module call relies on the
     * order used in provideConnectionTracking.
     */
    public ConnectionTrackingFactory(
        AppModule appModule,
        javax.inject.Provider<ConnectionStatusManager> connectionStatusProvider,
        javax.inject.Provider<BridgeTracker> bridgeProvider,
        javax.inject.Provider<BridgeErrorEventFactory> bridgeErrorProvider,
        javax.inject.Provider<Clock> clockProvider,
        javax.inject.Provider<BridgeTrackerRepository> trackerRepositoryProvider,
        javax.inject.Provider<OfflineStatus> offlineProvider,
        javax.inject.Provider<BridgeEventFactory> bridgeEventProvider
    ) {
        this.appModule = appModule;
        this.connectionStatusProvider = connectionStatusProvider;
        this.bridgeProvider = bridgeProvider;
        this.bridgeErrorProvider = bridgeErrorProvider;
        this.clockProvider = clockProvider;
        this.trackerRepositoryProvider = trackerRepositoryProvider;
        this.offlineProvider = offlineProvider;
        this.bridgeEventProvider = bridgeEventProvider;
    }

    public static ConnectionTrackingFactory create(
        AppModule appModule,
        javax.inject.Provider<ConnectionStatusManager> connectionStatusProvider,
        javax.inject.Provider<BridgeTracker> bridgeProvider,
        javax.inject.Provider<BridgeErrorEventFactory> bridgeErrorProvider,
        javax.inject.Provider<Clock> clockProvider,
        javax.inject.Provider<BridgeTrackerRepository> trackerRepositoryProvider,
        javax.inject.Provider<OfflineStatus> offlineProvider,
        javax.inject.Provider<BridgeEventFactory> bridgeEventProvider
    ) {
        return new ConnectionTrackingFactory(
            appModule, connectionStatusProvider, bridgeProvider, bridgeErrorProvider, clockProvider, trackerRepositoryProvider, offlineProvider, bridgeEventProvider
        );
    }

    /**
     * Parameter order must match AppModule.provideConnectionTracking exactly; several types are
     * similar bridge classes, so a swap could still compile if two ever share a type.
     */
    public static ConnectionTracker provideConnectionTracking(
        AppModule appModule,
        ConnectionStatusManager connectionStatus,
        BridgeTracker bridge,
        BridgeErrorEventFactory bridgeError,
        Clock clock,
        BridgeTrackerRepository trackerRepository,
        OfflineStatus offlineStatus,
        BridgeEventFactory bridgeEvent
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(
            appModule.provideConnectionTracking(connectionStatus, bridge, bridgeError, clock, trackerRepository, offlineStatus, bridgeEvent)
        );
    }

    @Override
    public ConnectionTracker get() {
        // All seven providers are asked on every get, so one provider that fails stops the tracker
        // from being built.
        return provideConnectionTracking(
            appModule,
            connectionStatusProvider.get(),
            bridgeProvider.get(),
            bridgeErrorProvider.get(),
            clockProvider.get(),
            trackerRepositoryProvider.get(),
            offlineProvider.get(),
            bridgeEventProvider.get()
        );
    }
}
