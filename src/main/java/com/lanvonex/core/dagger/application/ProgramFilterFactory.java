/*
 * Supplies a ProgramFilter that AppModule.provideDataSource builds from an EvsaNoManager, a
 * ChannelFieldProvider and a ChannelStore. The factory stores the module and one provider per
 * input. get() resolves them in that order and calls the static provideProgramFilter, which
 * forwards to the module under its different method name and throws NullPointerException on a null
 * result.
 */
package com.lanvonex.core.dagger.application;

import channel.ChannelFieldProvider;
import app.util.ProgramFilter;
import store.ChannelStore;
import evsano.EvsaNoManager;

public final class ProgramFilterFactory implements dagger.internal.Factory<ProgramFilter> {
    /**
     * Supplies the EvsaNoManager that is passed first, as sessionManager.
     */
    private final javax.inject.Provider<EvsaNoManager> sessionManagerProvider;
    private final javax.inject.Provider<ChannelFieldProvider> channelFieldProvider;
    private final AppModule module;
    /**
     * Supplies the ChannelStore that is passed last.
     */
    private final javax.inject.Provider<ChannelStore> dependencyProvider;

    public ProgramFilterFactory(
        AppModule module,
        javax.inject.Provider<EvsaNoManager> sessionManagerProvider,
        javax.inject.Provider<ChannelFieldProvider> channelFieldProvider,
        javax.inject.Provider<ChannelStore> dependencyProvider
    ) {
        this.module = module;
        this.sessionManagerProvider = sessionManagerProvider;
        this.channelFieldProvider = channelFieldProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ProgramFilterFactory create(
        AppModule module,
        javax.inject.Provider<EvsaNoManager> sessionManagerProvider,
        javax.inject.Provider<ChannelFieldProvider> channelFieldProvider,
        javax.inject.Provider<ChannelStore> dependencyProvider
    ) {
        return new ProgramFilterFactory(module, sessionManagerProvider, channelFieldProvider, dependencyProvider);
    }

    /**
     * The parameter order follows AppModule.provideDataSource. All three inputs have distinct
     * types, so a swap fails to compile.
     */
    public static ProgramFilter provideProgramFilter(
        AppModule module,
        EvsaNoManager sessionManager,
        ChannelFieldProvider channelFieldProvider,
        ChannelStore dependency
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDataSource(sessionManager, channelFieldProvider, dependency));
    }

    @Override
    public ProgramFilter get() {
        // The providers are asked left to right only when get() runs, so nothing is resolved while
        // the graph is still being assembled.
        return provideProgramFilter(
            module,
            sessionManagerProvider.get(),
            channelFieldProvider.get(),
            dependencyProvider.get()
        );
    }
}
