/*
 * Binds LoginFragment's view fields and its two focus callbacks to views found under the
 * fragment's root, and undoes this in unbind. Required lookups fail at once when the view is
 * missing, while plain findViewById and optional lookups leave the field null, which is why the
 * fragment null-checks those. The email and password views are remembered so unbind can remove the
 * focus listeners it added. unbind may run only once.
 */
package com.lanvonex.mobile.components.login;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.einsundeinstv.player.R;

import butterknife.internal.Utils;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept only so unbind can remove the focus listener set on it; stays null when the layout has no
   * email field.
   */
  private View emailView;

  private View passwordView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent or of the wrong type, naming the field in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.overlay_toolbar, "field 'toolbar'", Toolbar.class);
    // Plain lookups leave the field null when the view is absent.
    target.loginToolbarLogoView = source.findViewById(R.id.overlay_toolbar_logo_view);
    target.fullOverlayView = source.findViewById(R.id.fullscreen_transparent_overlay);
    target.loginTitleTextView = Utils.findRequiredViewAsType(source, R.id.login_state_title, "field 'loginTitleTextView'", TextView.class);
    target.confirmationIcon = source.findViewById(R.id.login_confirmation_icon);
    target.loginHeaderLogoView = Utils.findRequiredView(source, R.id.login_header_logo, "field 'loginHeaderLogoView'");
    target.forgotPasswordTextView = Utils.findRequiredViewAsType(source, R.id.login_forgot_password, "field 'forgotPasswordTextView'", TextView.class);
    target.forgotPasswordCancelButton = source.findViewById(R.id.forgot_password_cancel);
    target.forgotPasswordEmailView = Utils.findRequiredView(source, R.id.til_forgot_password, "field 'forgotPasswordEmailView'");
    target.forgotPasswordCustomerSupportView = Utils.findOptionalViewAsType(source, R.id.forgot_password_customer_support, "field 'forgotPasswordCustomerSupportView'", TextView.class);
    target.overlayContainerView = Utils.findRequiredView(source, R.id.overlay_container_view, "field 'overlayContainerView'");
    target.loginScrollView = Utils.findOptionalViewAsType(source, R.id.login_scrollview, "field 'loginScrollView'", ScrollView.class);
    View view;
    // Listeners are added only when the field exists, matching @Optional on the fragment's
    // handlers; the focus flag is passed through.
    view = source.findViewById(R.id.login_email);
    if (view != null) {
      emailView = view;
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.onEmailFocusChanged(p1);
        }
      });
    }
    view = source.findViewById(R.id.login_password);
    if (view != null) {
      passwordView = view;
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.onPasswordFocusChanged(p1);
        }
      });
    }
    // Read from resources rather than a view, so it is set even though no view carries it.
    target.isTablet = source.getContext().getResources().getBoolean(R.bool.tablet_ui);
  }

  @Override
  public void unbind() {
    // Clearing target before nulling fields makes a second unbind throw instead of running twice.
    LoginFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.loginToolbarLogoView = null;
    target.fullOverlayView = null;
    target.loginTitleTextView = null;
    target.confirmationIcon = null;
    target.loginHeaderLogoView = null;
    target.forgotPasswordTextView = null;
    target.forgotPasswordCancelButton = null;
    target.forgotPasswordEmailView = null;
    target.forgotPasswordCustomerSupportView = null;
    target.overlayContainerView = null;
    target.loginScrollView = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    if (emailView != null) {
      emailView.setOnFocusChangeListener(null);
      emailView = null;
    }
    if (passwordView != null) {
      passwordView.setOnFocusChangeListener(null);
      passwordView = null;
    }
  }
}
