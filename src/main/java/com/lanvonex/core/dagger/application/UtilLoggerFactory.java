/*
 * Supplies a UtilHelper from AppModule.provideUtilHelper, which takes no arguments. Every get()
 * calls the module again, and checkNotNullFromProvides turns a null result into a
 * NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.android.coremodule.util.UtilHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilLoggerFactory implements Factory<UtilHelper> {
  private final AppModule component;

  public UtilLoggerFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public UtilHelper get() {
    return provideInstance(component);
  }

  public static UtilLoggerFactory create(AppModule component) {
    return new UtilLoggerFactory(component);
  }

  public static UtilHelper provideInstance(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideUtilHelper());
  }
}
