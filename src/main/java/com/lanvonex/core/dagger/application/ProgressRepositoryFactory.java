/*
 * Supplies a ZapiProgressRepository assembled by AppModule.provideProgressRepository from a
 * ZapiProgressService, a ProgressTracker and a ProgressDao. The factory keeps the module and one
 * provider per input. get() resolves them in that order and forwards them through the static
 * method, which rejects a null repository with NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressService;
import com.lanvonex.core.component.progress.repository.ZapiProgressRepository;

import programs.ProgressTracker;
import app.progress.ProgressDao;

public final class ProgressRepositoryFactory implements dagger.internal.Factory<ZapiProgressRepository> {

    private final javax.inject.Provider<ZapiProgressService> zapiProvider;
    /**
     * Named filterProvider but typed ProgressTracker; its value is the second module argument.
     */
    private final javax.inject.Provider<ProgressTracker> filterProvider;
    private final javax.inject.Provider<ProgressDao> daoProvider;
    private final AppModule module;

    /**
     * Only stores the module and the providers; no dependency is resolved until get().
     */
    public ProgressRepositoryFactory(
        AppModule module,
        javax.inject.Provider<ZapiProgressService> zapiProvider,
        javax.inject.Provider<ProgressTracker> filterProvider, javax.inject.Provider<ProgressDao> daoProvider
    ) {
        this.module = module;
        this.zapiProvider = zapiProvider;
        this.filterProvider = filterProvider;
        this.daoProvider = daoProvider;
    }

    public static ProgressRepositoryFactory create(
        AppModule module,
        javax.inject.Provider<ZapiProgressService> zapiProvider,
        javax.inject.Provider<ProgressTracker> filterProvider, javax.inject.Provider<ProgressDao> daoProvider
    ) {
        return new ProgressRepositoryFactory(module, zapiProvider, filterProvider, daoProvider);
    }

    /**
     * The parameter named programFilter is a ProgressTracker; the order must match
     * AppModule.provideProgressRepository.
     */
    public static ZapiProgressRepository provideProgressRepository(
        AppModule module,
        ZapiProgressService zapiProgressService,
        ProgressTracker programFilter,
        ProgressDao progressDao
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideProgressRepository(zapiProgressService, programFilter, progressDao));
    }

    @Override
    public ZapiProgressRepository get() {
        // The service, tracker and DAO are requested left to right; if one provider throws, the
        // later ones are never asked.
        return provideProgressRepository(module, zapiProvider.get(), filterProvider.get(), daoProvider.get());
    }
}
