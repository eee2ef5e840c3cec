package com.lanvonex.core.dagger.application;

import holder.DbHolder;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import persistence.Database;

/**
 * Supplies the Database that AppModule.providePersistence builds from a DbHolder.
 */
public final class PersistenceFactory implements Factory<Database> {
    private final AppModule component;

    private final Provider<DbHolder> dbProvider;

    public PersistenceFactory(final AppModule component, final Provider<DbHolder> dbProvider) {
        this.component = component;
        this.dbProvider = dbProvider;
    }

    public static PersistenceFactory create(final AppModule component, final Provider<DbHolder> dbProvider) {
        return new PersistenceFactory(component, dbProvider);
    }

    /**
     * Rejects a null Database before it reaches any consumer.
     */
    public static Database providePersistence(final AppModule component, final DbHolder db) {
        return Preconditions.checkNotNull(
            component.providePersistence(db));
    }

    @Override
    public Database get() {
        // The DbHolder is fetched from its provider on each call; this class keeps no Database of
        // its own.
        return providePersistence(component, dbProvider.get());
    }
}
