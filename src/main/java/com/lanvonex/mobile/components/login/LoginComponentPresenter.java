/*
 * The presenter is its own host: the constructor registers it, so the controller's calls to set
 * the view state, the title, the progress and the password field come back here and are passed on
 * to the listener. Steps and view states are two enums joined by name and converted in each
 * direction. Until setListener is called, the host counts as not attached, and its fragment and
 * activity are null.
 */
package com.lanvonex.mobile.components.login;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.einsundeinstv.player.R;
import com.lanvonex.core.component.login.AbstractLoginController;
import com.lanvonex.core.component.login.ForgotPasswordView;
import com.lanvonex.core.component.login.LoginComponent;
import com.lanvonex.core.component.login.LoginFormView;
import com.lanvonex.core.component.login.LoginState;
import com.lanvonex.core.component.login.SsoView;
import com.lanvonex.core.component.login.ViewState;

import app.core.ids.ExtendedAppConfig;
import app.dialog.DialogHelper;
import app.strings.StringProvider;

/**
 * The login component of the login screen: the login controller's steps, hosted by the screen
 * that listens to it.
 */
public class LoginComponentPresenter extends AbstractLoginController
        implements AbstractLoginController.LoginHost {

    private LoginComponent.Listener listener;
    private LoginState loginState;

    public LoginComponentPresenter(StringProvider stringProvider, LoginFormView loginView,
                                   SsoView ssoView, ForgotPasswordView forgotPasswordView,
                                   DialogHelper dialogHelper, ExtendedAppConfig appConfig) {
        super(stringProvider, loginView, ssoView, forgotPasswordView, dialogHelper, appConfig);
        setHost(this);
    }

    private static ViewState.State toState(LoginState.Step step) {
        // This works only while every Step name also names a State; otherwise valueOf throws
        // IllegalArgumentException. setViewState relies on the same match in the other direction.
        return ViewState.State.valueOf(step.name());
    }

    public void setListener(LoginComponent.Listener listener) {
        this.listener = listener;
    }

    public void attachView(LoginState.Step step, View view) {
        bindViewState(toState(step), view);
    }

    public void clearStep(LoginState.Step step) {
        // The listener is told of the step with cleared set to true, after the state has been
        // hidden.
        hideState(toState(step));
        if (listener != null) {
            listener.updateLoginState(step, true);
        }
    }

    public void setStep(LoginState.Step step, boolean inHistory) {
        showState(toState(step), inHistory);
    }

    public LoginState getLoginState() {
        return loginState;
    }

    public void start() {
        getLoginView().getPresenter().refreshSsoVisibility();
    }

    /** Back leaves the forgot-password step for the form; elsewhere it is not handled here. */
    public boolean isBackHandled() {
        // The order matters: onBackPressed runs only on the forgot-password step, so on any other
        // step the controller sees no back press.
        return loginState != null && loginState.getStep() == LoginState.Step.FORGOT_PASSWORD
                && onBackPressed();
    }

    @Override
    public void setTitle(int title) {
        if (listener != null) {
            // The title is a string resource id, resolved through the listener's fragment; with no
            // listener it is dropped.
            listener.setLoginTitle(listener.asFragment().getString(title));
        }
    }

    @Override
    public void setViewState(ViewState.State state, boolean inHistory) {
        LoginState.Step step = LoginState.Step.valueOf(state.name());
        // loginState is replaced before the listener is told, so getLoginState is already current
        // inside its callbacks.
        loginState = new LoginState(step);
        if (listener != null) {
            listener.updateLoginState(step, false);
            // The step is sent as its ordinal, so reordering Step changes the numbers the listener
            // receives.
            listener.onStepChanged(step.ordinal());
        }
    }

    @Override
    public boolean isViewAttached() {
        return listener != null;
    }

    /** The login went through. */
    @Override
    public void hideProgress() {
        if (listener != null) {
            listener.resetState();
        }
    }

    @Override
    public void clearPasswordField() {
        // If any link is missing (the fragment, its view or the password field), there is nothing
        // to clear.
        View root = getFragment() != null ? getFragment().getView() : null;
        EditText password = root != null ? root.findViewById(R.id.login_password) : null;
        if (password != null) {
            password.setText("");
        }
    }

    @Override
    public Fragment getFragment() {
        return listener != null ? listener.asFragment() : null;
    }

    @Override
    public FragmentActivity getActivity() {
        return listener != null ? listener.getHostActivity() : null;
    }
}
