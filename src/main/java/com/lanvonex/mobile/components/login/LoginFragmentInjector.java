/*
 * Each setter assigns one field of the fragment directly, so those fields must stay visible to
 * this package; no value is checked.
 */
package com.lanvonex.mobile.components.login;

import com.lanvonex.core.component.channel.ChannelPresenter;
import com.lanvonex.core.epg.EpgPresenter;

import app.strings.StringProvider;

/**
 * Field setters for LoginFragment's injected members.
 */
public final class LoginFragmentInjector {
  public static void injectChannelPresenter(LoginFragment instance, ChannelPresenter channelPresenter) {
    instance.channelPresenter = channelPresenter;
  }

  public static void injectEpgPresenter(LoginFragment instance, EpgPresenter epgPresenter) {
    instance.epgPresenter = epgPresenter;
  }

  /**
   * The login component is passed as the concrete LoginComponentPresenter type.
   */
  public static void injectLoginComponent(LoginFragment instance, LoginComponentPresenter loginComponent) {
    instance.loginComponent = loginComponent;
  }

  public static void injectFragmentPresenter(LoginFragment instance, LoginFragmentPresenter fragmentPresenter) {
    instance.fragmentPresenter = fragmentPresenter;
  }

  /**
   * textValidator is typed as a StringProvider.
   */
  public static void injectTextValidator(LoginFragment instance, StringProvider textValidator) {
    instance.textValidator = textValidator;
  }
}
