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
public final class ConnectionTrackingFactory implements kk.e_2<ConnectionTracker> {
    private final fm.a_2<ConnectionStatusManager> connectionStatusProvider;
    private final fm.a_2<BridgeTracker> bridgeProvider;
    private final fm.a_2<BridgeErrorEventFactory> bridgeErrorProvider;
    private final fm.a_2<Clock> clockProvider;
    private final fm.a_2<BridgeTrackerRepository> trackerRepositoryProvider;
    private final AppModule appModule;
    private final fm.a_2<OfflineStatus> offlineProvider;
    private final fm.a_2<BridgeEventFactory> bridgeEventProvider;

    /**
     * The constructor and create order differs from the field order; the module call relies on the
     * order used in provideConnectionTracking.
     */
    public ConnectionTrackingFactory(
        AppModule appModule,
        fm.a_2<ConnectionStatusManager> connectionStatusProvider,
        fm.a_2<BridgeTracker> bridgeProvider,
        fm.a_2<BridgeErrorEventFactory> bridgeErrorProvider,
        fm.a_2<Clock> clockProvider,
        fm.a_2<BridgeTrackerRepository> trackerRepositoryProvider,
        fm.a_2<OfflineStatus> offlineProvider,
        fm.a_2<BridgeEventFactory> bridgeEventProvider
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
        fm.a_2<ConnectionStatusManager> connectionStatusProvider,
        fm.a_2<BridgeTracker> bridgeProvider,
        fm.a_2<BridgeErrorEventFactory> bridgeErrorProvider,
        fm.a_2<Clock> clockProvider,
        fm.a_2<BridgeTrackerRepository> trackerRepositoryProvider,
        fm.a_2<OfflineStatus> offlineProvider,
        fm.a_2<BridgeEventFactory> bridgeEventProvider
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
        return kk.h_2.e(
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
