/*
 * Builds a BridgeTracker through AppModule.provideConnectionTracking from seven collaborators:
 * ConnectionStatus, BridgeStreamInfoProvider, BridgeErrorEventFactory, Clock,
 * BridgeTrackerRepository, ProgramInfoProvider and BridgeConfig. The constructor and create()
 * store the module and seven providers. get() resolves each provider and hands the values to the
 * static provideConnectionTracking, which forwards them to the module in the same order and
 * rejects a null result. The static method can also be called directly when the values are already
 * at hand.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.service.connectionstatus.ConnectionStatus;
import com.lanvonex.core.tracking.bridge.BridgeErrorEventFactory;
import com.lanvonex.core.tracking.bridge.BridgeConfig;
import com.lanvonex.core.tracking.bridge.BridgeStreamInfoProvider;
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository;

import programs.ProgramInfoProvider;
import time.Clock;
import tracker.BridgeTracker;

/**
 * Provides a BridgeTracker from seven inputs: connection status, bridge tracker, error and
 * event factories, clock, tracker repository and offline status.
 */
public final class ConnectionTrackingFactory implements dagger.internal.Factory<BridgeTracker> {
    /**
     * The fields are declared in a different order from the constructor's parameters; only the
     * order of the constructor and get() arguments matters for wiring.
     */
    private final javax.inject.Provider<ConnectionStatus> connectionStatusProvider;
    private final javax.inject.Provider<BridgeStreamInfoProvider> bridgeProvider;
    private final javax.inject.Provider<BridgeErrorEventFactory> bridgeErrorProvider;
    private final javax.inject.Provider<Clock> clockProvider;
    private final javax.inject.Provider<BridgeTrackerRepository> trackerRepositoryProvider;
    private final AppModule appModule;
    /**
     * Named offlineProvider but typed ProgramInfoProvider; its value becomes the offlineStatus
     * argument.
     */
    private final javax.inject.Provider<ProgramInfoProvider> offlineProvider;
    /**
     * Supplies the BridgeConfig that is passed last, as bridgeEvent.
     */
    private final javax.inject.Provider<BridgeConfig> bridgeEventProvider;

    /**
     * The module comes first, then the seven providers in the order get() resolves them. Every
     * provider has a distinct type, so a swapped argument fails to compile instead of wiring the
     * wrong value.
     */
    public ConnectionTrackingFactory(
        AppModule appModule,
        javax.inject.Provider<ConnectionStatus> connectionStatusProvider,
        javax.inject.Provider<BridgeStreamInfoProvider> bridgeProvider,
        javax.inject.Provider<BridgeErrorEventFactory> bridgeErrorProvider,
        javax.inject.Provider<Clock> clockProvider,
        javax.inject.Provider<BridgeTrackerRepository> trackerRepositoryProvider,
        javax.inject.Provider<ProgramInfoProvider> offlineProvider,
        javax.inject.Provider<BridgeConfig> bridgeEventProvider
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
        javax.inject.Provider<ConnectionStatus> connectionStatusProvider,
        javax.inject.Provider<BridgeStreamInfoProvider> bridgeProvider,
        javax.inject.Provider<BridgeErrorEventFactory> bridgeErrorProvider,
        javax.inject.Provider<Clock> clockProvider,
        javax.inject.Provider<BridgeTrackerRepository> trackerRepositoryProvider,
        javax.inject.Provider<ProgramInfoProvider> offlineProvider,
        javax.inject.Provider<BridgeConfig> bridgeEventProvider
    ) {
        return new ConnectionTrackingFactory(
            appModule, connectionStatusProvider, bridgeProvider, bridgeErrorProvider, clockProvider, trackerRepositoryProvider, offlineProvider, bridgeEventProvider
        );
    }

    /**
     * The parameter order mirrors AppModule.provideConnectionTracking. checkNotNullFromProvides
     * throws NullPointerException if the module returns null.
     */
    public static BridgeTracker provideConnectionTracking(
        AppModule appModule,
        ConnectionStatus connectionStatus,
        BridgeStreamInfoProvider bridge,
        BridgeErrorEventFactory bridgeError,
        Clock clock,
        BridgeTrackerRepository trackerRepository,
        ProgramInfoProvider offlineStatus,
        BridgeConfig bridgeEvent
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(
            appModule.provideConnectionTracking(connectionStatus, bridge, bridgeError, clock, trackerRepository, offlineStatus, bridgeEvent)
        );
    }

    @Override
    public BridgeTracker get() {
        // Java evaluates these get() calls left to right, so if one provider throws, the providers
        // after it are never asked and no tracker is built.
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
