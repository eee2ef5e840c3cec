/*
 * Each method does nothing while no view is attached. onViewReady sets up the first frame,
 * onInputFocused hides the header logo, and updateState redraws the whole frame for the given
 * step.
 */
package com.lanvonex.mobile.components.login;

import com.lanvonex.core.component.login.LoginState;

import mvp.BasePresenter;

/**
 * Sets the login screen's frame for the step the login component is at: the form with its
 * header logo, the progress with the highlighted toolbar, the forgot-password step with its
 * e-mail field and customer support link.
 */
public class LoginFragmentPresenter extends BasePresenter<LoginView> {

    public void onViewReady() {
        LoginView view = getView();
        if (view != null) {
            view.underlineForgotPassword();
            view.hideConfirmationIcon();
        }
    }

    public void onInputFocused() {
        LoginView view = getView();
        if (view != null) {
            view.hideLoginHeaderLogo();
        }
    }

    /** The customer support link opens the sign-up page when one is configured. */
    public void onForgotPasswordClicked() {
        LoginView view = getView();
        if (view != null && !view.isSignupUrlInvalid()) {
            view.loadSignupUrl();
        }
    }

    /** A cleared step changes nothing: the screen is going away. */
    public void updateState(LoginState.Step step, boolean cleared) {
        LoginView view = getView();
        if (view == null || cleared) {
            return;
        }
        // Every redraw first scrolls back to the top.
        view.resetLoginScroll();
        boolean forgotPassword = step == LoginState.Step.FORGOT_PASSWORD;
        // Forgot-password and progress are checked independently: FORGOT_PASSWORD, for example,
        // gets the e-mail field and the support link together with the normal toolbar and the
        // header logo.
        if (forgotPassword) {
            view.showForgotPasswordEmail();
            view.showCustomerSupport();
        } else {
            view.hideForgotPasswordEmail();
            view.hideCustomerSupport();
        }
        // Only IN_PROGRESS replaces the header logo with the toolbar logo and highlights the
        // toolbar.
        if (step == LoginState.Step.IN_PROGRESS) {
            view.setToolbarHighlightColor();
            view.hideLoginHeaderLogo();
            view.showToolbarLogo();
        } else {
            view.setToolbarNormalColor();
            view.showLoginHeaderLogo();
            view.hideToolbarLogo();
        }
        // Whatever the step, the overlay and the up button end up shown.
        view.showOverlay();
        view.setHomeAsUpEnabled(true);
    }
}
