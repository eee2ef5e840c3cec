/*
 * Supplies ProgressDao by letting AppModule.provideProgressDao derive it from a
 * LanvonexRoomDatabase. get() pulls the database from the stored provider on each call and passes
 * it to the static method, which rejects a null DAO via checkNotNullFromProvides.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.room.LanvonexRoomDatabase;

import app.progress.ProgressDao;

public final class ProgressDaoFactory implements dagger.internal.Factory<ProgressDao> {
    private final javax.inject.Provider<LanvonexRoomDatabase> databaseProvider;

    private final AppModule module;

    public ProgressDaoFactory(
        AppModule module,
        javax.inject.Provider<LanvonexRoomDatabase> databaseProvider
    ) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static ProgressDaoFactory create(
        AppModule module,
        javax.inject.Provider<LanvonexRoomDatabase> databaseProvider
    ) {
        return new ProgressDaoFactory(module, databaseProvider);
    }

    public static ProgressDao provideProgressDao(AppModule module, LanvonexRoomDatabase database) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideProgressDao(database));
    }

    @Override
    public ProgressDao get() {
        // The database is resolved only here, so building the factory does not touch it.
        return provideProgressDao(module, databaseProvider.get());
    }
}
