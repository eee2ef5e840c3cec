/*
 * Supplies an AndroidOsProvider from AppModule.provideStringCache, a module method with no
 * arguments. As a result, get() has nothing to resolve and only forwards the call, throwing
 * NullPointerException if the module returns null.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilComponentFactory implements Factory<AndroidOsProvider> {
  private final AppModule component;

  public UtilComponentFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public AndroidOsProvider get() {
    return provideInstance(component);
  }

  public static UtilComponentFactory create(AppModule component) {
    return new UtilComponentFactory(component);
  }

  public static AndroidOsProvider provideInstance(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideStringCache());
  }
}
