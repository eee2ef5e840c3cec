/*
 * Static setters that assign OnboardingWebviewFragment's injected fields one at a time. Each only
 * writes its field, so any member whose setter has not run stays null in the fragment. Writing the
 * fields directly needs them to be visible from this package, which is why the injector lives in
 * the fragment's package.
 */
package com.lanvonex.mobile.components.login;

import com.lanvonex.core.component.login.SsoPresenter;
import com.lanvonex.core.provider.ResourceProvider;

import app.dialog.DialogHelper;
import providers.MessagePresenter;
import web.WebPresenter;

/**
 * Field setters for OnboardingWebviewFragment's injected members, in the form Dagger generates.
 */
public final class OnboardingWebviewFragmentInjector {
  public static void injectToaster(OnboardingWebviewFragment instance, MessagePresenter toaster) {
    instance.toaster = toaster;
  }

  public static void injectColorResolver(OnboardingWebviewFragment instance, ResourceProvider colorResolver) {
    instance.colorResolver = colorResolver;
  }

  public static void injectWebPresenter(OnboardingWebviewFragment instance, WebPresenter webPresenter) {
    instance.webPresenter = webPresenter;
  }

  public static void injectSsoPresenter(OnboardingWebviewFragment instance, SsoPresenter ssoPresenter) {
    instance.ssoPresenter = ssoPresenter;
  }

  public static void injectNavigationHelper(OnboardingWebviewFragment instance, DialogHelper navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }
}
