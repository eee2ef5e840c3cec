package com.lanvonex.core.dagger.application;

import channel.ChannelFieldProvider;
import app.util.ProgramFilter;
import filterconfig.ProgramFilterConfig;
import session.ZSessionManager;

/**
 * Provides a ProgramFilter built from the session manager, channel field provider and filter
 * config.
 */
public final class ProgramFilterFactory implements kk.e_2<ProgramFilter> {
    private final fm.a_2<ZSessionManager> sessionManagerProvider;
    private final fm.a_2<ChannelFieldProvider> channelFieldProvider;
    private final AppModule module;
    private final fm.a_2<ProgramFilterConfig> dependencyProvider;

    public ProgramFilterFactory(
        AppModule module,
        fm.a_2<ZSessionManager> sessionManagerProvider,
        fm.a_2<ChannelFieldProvider> channelFieldProvider,
        fm.a_2<ProgramFilterConfig> dependencyProvider
    ) {
        this.module = module;
        this.sessionManagerProvider = sessionManagerProvider;
        this.channelFieldProvider = channelFieldProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ProgramFilterFactory create(
        AppModule module,
        fm.a_2<ZSessionManager> sessionManagerProvider,
        fm.a_2<ChannelFieldProvider> channelFieldProvider,
        fm.a_2<ProgramFilterConfig> dependencyProvider
    ) {
        return new ProgramFilterFactory(module, sessionManagerProvider, channelFieldProvider, dependencyProvider);
    }

    /**
     * The module method that builds it is named provideDataSource, not provideProgramFilter; keep
     * both names in mind when changing either.
     */
    public static ProgramFilter provideProgramFilter(
        AppModule module,
        ZSessionManager sessionManager,
        ChannelFieldProvider channelFieldProvider,
        ProgramFilterConfig dependency
    ) {
        return kk.h_2.e(module.provideDataSource(sessionManager, channelFieldProvider, dependency));
    }

    @Override
    public ProgramFilter get() {
        // All three providers are asked on every get, in the order that the module method expects.
        return provideProgramFilter(
            module,
            sessionManagerProvider.get(),
            channelFieldProvider.get(),
            dependencyProvider.get()
        );
    }
}
