/*
 * Provides the LoginManager from ServiceModule.provideLoginManager. That method takes no
 * arguments, so the factory holds only the module.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.component.login.LoginManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginComponentFactory implements Factory<LoginManager> {
  private final ServiceModule module;

  public LoginComponentFactory(final ServiceModule module) {
    this.module = module;
  }

  public static LoginComponentFactory create(final ServiceModule module) {
    return new LoginComponentFactory(module);
  }

  /**
   * Throws a NullPointerException if provideLoginManager returns null; get() routes through here.
   */
  public static LoginManager provideLoginComponent(final ServiceModule module) {
    return Preconditions.checkNotNull(
        module.provideLoginManager());
  }

    @Override
    public LoginManager get() {
        return provideLoginComponent(module);
    }
}
