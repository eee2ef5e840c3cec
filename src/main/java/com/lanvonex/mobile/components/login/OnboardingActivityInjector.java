package com.lanvonex.mobile.components.login;

import com.lanvonex.ssomanager.SsoManager;

import javax.inject.Provider;

public final class OnboardingActivityInjector {
  /**
   * The presenter arrives untyped and is cast, so passing anything but a OnboardingPresenter fails
   * with ClassCastException.
   */
  public static void injectPresenter(OnboardingActivity instance2, Object presenter) {
    instance2.presenter=((OnboardingPresenter)presenter);
  }

  public static void injectProviderOfInjector(OnboardingActivity instance2,
      Provider<SsoManager> ssoManager) {
    instance2.ssoManager=ssoManager;
  }
}
