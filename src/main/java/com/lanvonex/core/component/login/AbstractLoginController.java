/*
 * Coordinates the three login screens (credential form, SSO progress and password recovery) by
 * showing one of their views and hiding the other two. It forwards screen changes to a host.
 * Callbacks from the form and recovery views, plus help and focus events, arrive as listener calls
 * that all end in showState, which is the single place that switches the visible view and records
 * it in currentState. Host-dependent calls do nothing until setHost supplies a host. bindViewState
 * and hideState attach and release each view's widgets and listener.
 */
package com.lanvonex.core.component.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.ids.ExtendedAppConfig;

import app.dialog.DialogHelper;
import app.strings.StringProvider;

public abstract class AbstractLoginController
        implements LoginFormView.LoginFormListener, ForgotPasswordView.ForgotPasswordListener {

    /**
     * Package-visible resolver; here it supplies the empty-string check that decides whether a
     * password-reset URL can be opened from the fragment.
     */
    final StringProvider stringResolver;
    private final LoginFormView loginView;
    private final SsoView ssoView;
    private final ForgotPasswordView forgotPasswordView;
    private final DialogHelper navigator;
    private final ExtendedAppConfig loginSettings;
    private LoginHost host;

    /**
     * Holds whichever of the three views showState last displayed; it stays null until the first
     * showState call, so the host is not updated before then.
     */
    private ViewState currentState = null;

    protected AbstractLoginController(final StringProvider stringResolver,
                                      final LoginFormView loginView,
                                      final SsoView ssoView,
                                      final ForgotPasswordView forgotPasswordView,
                                      final DialogHelper navigator,
                                      final ExtendedAppConfig loginSettings) {
        this.stringResolver = stringResolver;
        this.loginView = loginView;
        this.ssoView = ssoView;
        this.forgotPasswordView = forgotPasswordView;
        this.navigator = navigator;
        this.loginSettings = loginSettings;
    }

    /**
     * Returns null until setHost has been called or after it is given null.
     */
    @Override
    public Fragment getFragment() {
        return host != null ? host.getFragment() : null;
    }

    @Override
    public void onForgotPasswordError(final CharSequence errorMessage) {
        showState(ViewState.State.FORGOT_PASSWORD, false);
    }

    /**
     * Always consumes the back press and returns to the login form, recording the change in the
     * host's history.
     */
    @Override
    public boolean onBackPressed() {
        showState(ViewState.State.LOGIN, true);
        return true;
    }

    @Override
    public void onLoginStarted() {
        showState(ViewState.State.IN_PROGRESS, false);
    }

    @Override
    public void showLoginForm() {
        showState(ViewState.State.LOGIN, false);
    }

    @Override
    public void onForgotPasswordClick() {
        showState(ViewState.State.FORGOT_PASSWORD, true);
    }

    @Override
    public void hideProgress() {
        if (host != null) {
            host.hideProgress();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return host != null ? host.getActivity() : null;
    }

    @Override
    public void onLoginError(final CharSequence errorMessage) {
        showState(ViewState.State.LOGIN, false);
    }

    @Override
    public void onEmailChanged(final CharSequence str) {
        navigator.showMessage(str.toString());
    }

    /**
     * The password is cleared only when the configuration asks for it and the host's view is still
     * attached, so a detached host is never touched.
     */
    @Override
    public void onPasswordFocusChanged() {
        if (loginSettings.shouldClearPassword() && host != null && host.isViewAttached()) {
            host.clearPasswordField();
        }
    }

    /**
     * With in-app reset enabled, the recovery view is shown. Otherwise the URL is opened with an
     * ACTION_VIEW intent from the fragment when a fragment exists and the URL is non-empty. In
     * every other case the URL is handed to the dialog helper.
     */
    @Override
    public void onHelpClick() {
        if (loginSettings.isPasswordResetInApp()) {
            showState(ViewState.State.FORGOT_PASSWORD, false);
        } else {
            if (getFragment() != null && !stringResolver.isEmpty(loginSettings.getPasswordResetUrl
                    ())) {
                final Uri url = Uri.parse(loginSettings.getPasswordResetUrl());
                final Intent intent = new Intent(Intent.ACTION_VIEW, url);
                getFragment().startActivity(intent);
            } else {
                navigator.openUrl(loginSettings.getPasswordResetUrl());
            }
        }
    }

    public void setHost(final LoginHost host) {
        this.host = host;
    }

    /**
     * Attaches the given widget tree to the view for that state; the form and recovery views also
     * get this controller as listener so their events reach the methods above.
     */
    public void bindViewState(final ViewState.State state, View view) {
        if (ViewState.State.LOGIN.equals(state)) {
            loginView.bind(view);
            loginView.setListener(this);
        } else if (ViewState.State.IN_PROGRESS.equals(state)) {
            ssoView.bind(view);
        } else if (ViewState.State.FORGOT_PASSWORD.equals(state)) {
            forgotPasswordView.bind(view);
            forgotPasswordView.setListener(this);
        }
    }

    protected LoginFormView getLoginView() {
        return loginView;
    }

    public ViewState getCurrentState() {
        return currentState;
    }

    public void handleActivityResult(
            int requestCode, int resultCode, Intent data) {
        loginView.getPresenter()
                .onActivityResult(
                        requestCode, resultCode, data);
    }

    /**
     * The && binds before ||: progress counts as shown when the configuration forces it, or when
     * the current view is the SSO view and is visible.
     */
    public boolean isShowingProgress() {
        return loginSettings.isProgressForced() || currentState == ssoView && currentState.isVisible();
    }

    /**
     * Each of the three checks either shows its view or hides it, so exactly one view ends up
     * visible for a known state. If the state matches none of them, all three are hidden and
     * currentState keeps its old value. Entering LOGIN asks the form's presenter to reapply SSO
     * visibility, because the other two states set the SSO buttons to GONE.
     */
    public void showState(final ViewState.State state, final boolean inHistory) {
        if (state.equals(ViewState.State.LOGIN)) {
            currentState = loginView;
            currentState.show();
            loginView.getPresenter().refreshSsoVisibility();
        } else {
            loginView.hide();
        }
        if (state.equals(ViewState.State.IN_PROGRESS)) {
            currentState = ssoView;
            currentState.show();
            loginView.setSsoButtonsVisibility(View.GONE);
        } else {
            ssoView.hide();
        }
        if (state.equals(ViewState.State.FORGOT_PASSWORD)) {
            currentState = forgotPasswordView;
            currentState.show();
            loginView.setSsoButtonsVisibility(View.GONE);
        } else {
            forgotPasswordView.hide();
        }

        // The host only hears about the change when both it and a current view exist; the title
        // comes from the view's own resource id.
        if (host != null && currentState != null) {
            host.setTitle(currentState.getTitleResId());
            host.setViewState(currentState.getState(), inHistory);
        }
    }

    /**
     * Undoes bindViewState for one state, dropping the listener so a released view cannot call
     * back into the controller.
     */
    public void hideState(final ViewState.State state) {
        if (ViewState.State.LOGIN.equals(state)) {
            loginView.release();
            loginView.setListener(null);
        } else if (ViewState.State.IN_PROGRESS.equals(state)) {
            ssoView.release();
        } else if (ViewState.State.FORGOT_PASSWORD.equals(state)) {
            forgotPasswordView.release();
            forgotPasswordView.setListener(null);

        }
    }

    @Override
    public void showProgress() {
        showState(ViewState.State.IN_PROGRESS, false);
    }

    /**
     * Callbacks the controller needs from its hosting screen: title, fragment and activity access,
     * history-aware state changes, attachment check and password clearing.
     */
    public interface LoginHost {
        void setTitle(@StringRes int title);

        Fragment getFragment();

        void setViewState(final ViewState.State state, final boolean inHistory);

        boolean isViewAttached();

        FragmentActivity getActivity();

        void hideProgress();

        void clearPasswordField();
    }
}
