/*
 * Supplies AdIdHolder: get() delegates to AppModule.provideAdIdHolder, which creates a new holder
 * on every call, so nothing is shared unless a caller keeps it. Null results throw
 * NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.provider.AdIdHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchProviderFactory implements Factory<AdIdHolder> {
  private final AppModule module;

  public SearchProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdIdHolder get() {
    return provideSearchProvider(module);
  }

  public static SearchProviderFactory create(AppModule module) {
    return new SearchProviderFactory(module);
  }

  public static AdIdHolder provideSearchProvider(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAdIdHolder());
  }
}
