/*
 * Static setters assign each dependency of LoginWebFragment directly to its package-private field,
 * one method per field, overwriting whatever was there. The presenters, resource provider and
 * consent manager set here are read in the fragment's onViewCreated and onResume, so these must
 * run first.
 */
package com.lanvonex.mobile.components.login;

import com.lanvonex.core.component.login.SsoLoginPresenter;
import com.lanvonex.core.provider.ResourceProvider;
import com.lanvonex.tcf.ConsentManager;

import weblogin.LoginWebPresenter;

import uiutil.MessageDisplayer;

import app.dialog.DialogHelper;

public final class LoginWebFragmentInjector {
  public static void injectAlertDialogProvider(LoginWebFragment instance2,
      DialogHelper alertDialogProvider) {
    instance2.alertDialogProvider=alertDialogProvider;
  }

  public static void injectLoginPresenter(LoginWebFragment instance2,
      SsoLoginPresenter loginPresenter) {
    instance2.loginPresenter=loginPresenter;
  }

  public static void injectResourceProvider(LoginWebFragment instance2,
      ResourceProvider resourceProvider) {
    instance2.resourceProvider=resourceProvider;
  }

  public static void injectPresenter(LoginWebFragment instance2, LoginWebPresenter presenter) {
    // This is the presenter the fragment binds in onViewCreated and returns from getPresenter.
    instance2.presenter=presenter;
  }

  public static void injectSnackBarProvider(LoginWebFragment instance2,
      MessageDisplayer snackBarProvider) {
    instance2.snackBarProvider=snackBarProvider;
  }

  public static void injectTcfManager(LoginWebFragment instance2, ConsentManager tcfManager) {
    instance2.tcfManager=tcfManager;
  }
}
