/*
 * Supplies the LanvonexRoomDatabase returned by AppModule.provideRoomDatabase for the injected
 * Context. Nothing is cached here: each get() resolves the Context and calls the module again, so
 * whether one database instance is shared depends on the module or on scoping applied around this
 * factory.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.core.room.LanvonexRoomDatabase;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanvonexRoomDatabaseFactory implements Factory<LanvonexRoomDatabase> {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public LanvonexRoomDatabaseFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public LanvonexRoomDatabase get() {
    return provideInstance(component, contextProvider.get());
  }

  public static LanvonexRoomDatabaseFactory create(AppModule component,
      Provider<Context> contextProvider) {
    return new LanvonexRoomDatabaseFactory(component, contextProvider);
  }

  public static LanvonexRoomDatabase provideInstance(AppModule component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.provideRoomDatabase( context));
  }
}
