/*
 * Produces RenderersFactoryProvider instances from a Context and a DeviceIdentifier. create()
 * captures the two providers, and get() resolves them afresh each time before delegating to
 * newInstance.
 */
package com.lanvonex.core.player;

import android.content.Context;

import com.lanvonex.core.model.DeviceIdentifier;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlayerLauncherFactory implements Factory<RenderersFactoryProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceIdentifier> identifierProvider;

  public PlayerLauncherFactory(
      Provider<Context> contextProvider, Provider<DeviceIdentifier> identifierProvider) {
    this.contextProvider = contextProvider;
    this.identifierProvider = identifierProvider;
  }

  @Override
  public RenderersFactoryProvider get() {
    // The Context is fetched first and the DeviceIdentifier second, the same order newInstance and
    // the constructor take them.
    return newInstance(contextProvider.get(), identifierProvider.get());
  }

  public static PlayerLauncherFactory create(
      Provider<Context> contextProvider, Provider<DeviceIdentifier> identifierProvider) {
    return new PlayerLauncherFactory(contextProvider, identifierProvider);
  }

  public static RenderersFactoryProvider newInstance(
      Context context, DeviceIdentifier identifier) {
    return new RenderersFactoryProvider(context, identifier);
  }
}
