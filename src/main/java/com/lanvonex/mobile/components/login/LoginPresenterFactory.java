package com.lanvonex.mobile.components.login;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.core.service.retrofit.SessionService;

import app.core.ids.ExtendedAppConfig;

import evsano.EvsaNoManager;

import app.network.NetworkStatus;

/**
 * Creates OnboardingPresenter with the same argument order as its constructor; the static method lets
 * callers build one without going through an instance.
 */
public final class LoginPresenterFactory {
  public static OnboardingPresenter newInstance(NetworkStatus connectivityProvider,
      EvsaNoManager sessionManager, SessionService sessionService,
      ExtendedAppConfig appConfig, LoginFragment.LoginFragmentFactory fragmentFactory,
      AndroidOsProvider androidVersionProvider) {
    return new OnboardingPresenter(connectivityProvider, sessionManager, sessionService, appConfig,
        fragmentFactory, androidVersionProvider);
  }
}
