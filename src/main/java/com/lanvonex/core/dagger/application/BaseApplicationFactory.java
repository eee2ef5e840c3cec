/*
 * Supplies the BaseApplication returned by AppModule.provideAppComponent. That method takes no
 * arguments, so get() only forwards to the module and rejects a null result through
 * checkNotNullFromProvides.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.BaseApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseApplicationFactory implements Factory<BaseApplication> {
  private final AppModule component;

  public BaseApplicationFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public BaseApplication get() {
    return provideInstance(component);
  }

  public static BaseApplicationFactory create(AppModule component) {
    return new BaseApplicationFactory(component);
  }

  public static BaseApplication provideInstance(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideAppComponent());
  }
}
