/*
 * Binds the WebView field of OnboardingWebviewFragment from its root view, throwing when the view
 * is missing, and nulls it again in unbind, which may run only once.
 */
package com.lanvonex.mobile.components.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.einsundeinstv.player.R;

import butterknife.internal.Utils;

public class OnboardingWebviewFragment_ViewBinding implements Unbinder {
  private OnboardingWebviewFragment target;

  public OnboardingWebviewFragment_ViewBinding(OnboardingWebviewFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.shop_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw.
    OnboardingWebviewFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.webView = null;
  }
}
