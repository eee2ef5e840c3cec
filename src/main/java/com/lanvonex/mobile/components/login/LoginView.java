/*
 * Most parts come in show and hide pairs, so each step can set every part explicitly.
 */
package com.lanvonex.mobile.components.login;

/**
 * The login screen around the login steps: toolbar, logos, title, forgot-password parts and
 * overlay, as LoginFragmentPresenter sets them for each step.
 */
public interface LoginView {
    void showConfirmationIcon();

    void hideConfirmationIcon();

    void setToolbarNormalColor();

    void setToolbarHighlightColor();

    void showCustomerSupport();

    void hideCustomerSupport();

    void loadSignupUrl();

    /**
     * Checked before loadSignupUrl; the presenter loads the page only when this returns false.
     */
    boolean isSignupUrlInvalid();

    void resetLoginScroll();

    void underlineForgotPassword();

    void hideForgotPasswordEmail();

    void showForgotPasswordEmail();

    void hideToolbar();

    void showToolbar();

    void hideToolbarLogo();

    void showToolbarLogo();

    void hideLoginHeaderLogo();

    void showLoginHeaderLogo();

    /**
     * LoginFragmentPresenter enables it on every step update that is not a cleared step.
     */
    void setHomeAsUpEnabled(boolean isEnabled);

    void hideOverlay();

    void showOverlay();
}
