/*
 * Supplies WorkManager through AppModule.provideWorkManager, which calls WorkManager.getInstance
 * with the context fetched on each get(). That library call returns the process-wide instance, so
 * repeated calls yield the same object; a null result throws NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkManagerFactory implements Factory<WorkManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public WorkManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(module, contextProvider.get());
  }

  public static WorkManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new WorkManagerFactory(module, contextProvider);
  }

  public static WorkManager provideWorkManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideWorkManager(context));
  }
}
