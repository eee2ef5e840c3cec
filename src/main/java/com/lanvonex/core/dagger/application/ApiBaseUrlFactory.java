/*
 * Provides a String binding by returning whatever AppModule.provideAppIdentifier yields, with the
 * module held directly and no providers involved. get() calls the module anew each time, and a
 * null result throws NullPointerException through checkNotNull.
 */
package com.lanvonex.core.dagger.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiBaseUrlFactory implements Factory<String> {
  private final AppModule appModule;

  public ApiBaseUrlFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static ApiBaseUrlFactory create(AppModule appModule) {
    return new ApiBaseUrlFactory(appModule);
  }

  public static String provideApiBaseUrl(AppModule appModule) {
    return Preconditions.checkNotNull(appModule.provideAppIdentifier());
  }

  @Override
  public String get() {
    return provideApiBaseUrl(appModule);
  }
}
