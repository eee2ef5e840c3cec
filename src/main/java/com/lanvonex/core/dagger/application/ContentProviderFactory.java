/*
 * Supplies AdTypeMapper: get() calls AppModule.provideAdTypeMapper, which constructs a new mapper
 * on each call, and the static method throws NullPointerException on a null result.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.provider.AdTypeMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentProviderFactory implements Factory<AdTypeMapper> {
  private final AppModule module;

  public ContentProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdTypeMapper get() {
    return provideAdTypeMapper(module);
  }

  public static ContentProviderFactory create(AppModule module) {
    return new ContentProviderFactory(module);
  }

  public static AdTypeMapper provideAdTypeMapper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAdTypeMapper());
  }
}
