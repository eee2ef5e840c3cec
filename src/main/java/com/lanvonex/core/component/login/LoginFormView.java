/*
 * The login form step. `bind` finds the fields and buttons in the inflated layout, wires the login
 * and SSO buttons to the `SsoLoginPresenter`, and then attaches this object as the presenter's
 * view. `release` detaches it and drops every view reference. In between, the presenter drives the
 * form through the `LoginView` callbacks, which either change the bound views or are handed on to
 * the `LoginFormListener`. `bind` must run before the presenter's first callback, and `release`
 * after its last one.
 */
package com.lanvonex.core.component.login;

import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.einsundeinstv.player.R;
import com.lanvonex.core.model.SsoProvider;

import java.util.EnumMap;
import java.util.Map;

/**
 * The login screen's form step: e-mail and password with the login button, the SSO buttons,
 * help, sign-up and slogan. It is the view of its SsoLoginPresenter and tells the listener how a
 * login goes.
 */
public class LoginFormView implements ViewState, SsoLoginPresenter.LoginView {

    private final SsoLoginPresenter presenter;
    /**
     * An `EnumMap` keyed by provider, filled in `bind` and emptied in `release`, so
     * `showSsoProvider` and `setSsoProviderEnabled` find no button while the form is unbound.
     */
    private final Map<SsoProvider, View> ssoButtons = new EnumMap<>(SsoProvider.class);
    /**
     * May be null, and every use checks it first, so without a listener the presenter's callbacks
     * only change the form's own views.
     */
    private LoginFormListener listener;
    private View container;
    private EditText emailView;
    private EditText passwordView;
    private TextView errorView;
    private TextView sloganView;
    private View ssoButtonsView;
    private View signupView;
    private View helpView;

    public interface LoginFormListener {
        Fragment getFragment();

        FragmentActivity getActivity();

        void onLoginStarted();

        void onLoginError(CharSequence errorMessage);

        void showLoginForm();

        void showProgress();

        void hideProgress();

        void onEmailChanged(CharSequence email);

        void onPasswordFocusChanged();

        void onHelpClick();

        void onForgotPasswordClick();
    }

    public LoginFormView(SsoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    public SsoLoginPresenter getPresenter() {
        return presenter;
    }

    public void setListener(@Nullable LoginFormListener listener) {
        this.listener = listener;
    }

    public void bind(View view) {
        container = view.findViewById(R.id.login_form);
        emailView = view.findViewById(R.id.login_email);
        passwordView = view.findViewById(R.id.login_password);
        errorView = view.findViewById(R.id.login_error);
        sloganView = view.findViewById(R.id.login_slogan);
        ssoButtonsView = view.findViewById(R.id.login_sso_buttons);
        signupView = view.findViewById(R.id.login_signup);
        helpView = view.findViewById(R.id.login_help);
        ssoButtons.put(SsoProvider.AMAZON, view.findViewById(R.id.login_sso_amazon));
        ssoButtons.put(SsoProvider.FACEBOOK, view.findViewById(R.id.login_sso_facebook));
        ssoButtons.put(SsoProvider.GOOGLE, view.findViewById(R.id.login_sso_google));
        // Each button sends its own provider key to the presenter; `setOnClickListener` is called
        // without a null check, so all three buttons must exist in the layout.
        for (Map.Entry<SsoProvider, View> entry : ssoButtons.entrySet()) {
            entry.getValue().setOnClickListener(v -> presenter.onSsoButtonClick(entry.getKey()));
        }
        // The field texts are read at click time, so the presenter gets whatever the fields hold
        // at that moment.
        view.findViewById(R.id.login_button).setOnClickListener(v -> presenter.login(
                emailView.getText().toString(), passwordView.getText().toString()));
        // Only gaining focus is reported; losing focus is not.
        passwordView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && listener != null) {
                listener.onPasswordFocusChanged();
            }
        });
        helpView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHelpClick();
            }
        });
        // Attaching last means the presenter's first callbacks find every view already bound.
        presenter.attach(this);
    }

    public void release() {
        // The presenter is detached first, so it stops calling back before the views are dropped.
        presenter.detach();
        // Emptied so that the next `bind` puts in the buttons of the new layout rather than
        // keeping the old ones.
        ssoButtons.clear();
        container = null;
        emailView = null;
        passwordView = null;
        errorView = null;
        sloganView = null;
        ssoButtonsView = null;
        signupView = null;
        helpView = null;
    }

    /**
     * Null while the form is unbound.
     */
    public CharSequence getError() {
        return errorView != null ? errorView.getText() : null;
    }

    @Override
    public View getContainer() {
        return container;
    }

    @Override
    public int getTitleResId() {
        return R.string.login_title;
    }

    @Override
    public State getState() {
        return State.LOGIN;
    }

    @Override
    public void showProgress() {
        // The presenter's progress request reaches the listener as `onLoginStarted`.
        if (listener != null) {
            listener.onLoginStarted();
        }
    }

    @Override
    public void showLoginForm() {
        if (listener != null) {
            listener.showLoginForm();
        }
    }

    /**
     * The message is shown on the form when bound, and passed to the listener either way.
     */
    @Override
    public void showError(CharSequence errorMessage) {
        if (errorView != null) {
            errorView.setText(errorMessage);
            errorView.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onLoginError(errorMessage);
        }
    }

    @Override
    public void hideProgress() {
        if (listener != null) {
            listener.hideProgress();
        }
    }

    @Override
    public void showSsoFallback(SsoProvider ssoProvider) {
        // Every provider gets the same unavailable message, sent through `showError` so the
        // listener hears it too; the string is read through the container's context.
        showError(container.getContext().getString(R.string.sso_unavailable));
    }

    /**
     * Here `available` toggles only the button's enabled state; an unknown provider or an unbound
     * form changes nothing.
     */
    @Override
    public void showSsoProvider(boolean available, SsoProvider ssoProvider) {
        View button = ssoButtons.get(ssoProvider);
        if (button != null) {
            button.setEnabled(available);
        }
    }

    /**
     * This method shows or hides the button instead: `enabled` gives VISIBLE and false gives GONE.
     */
    @Override
    public void setSsoProviderEnabled(SsoProvider ssoProvider, boolean enabled) {
        setVisibility(ssoButtons.get(ssoProvider), enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * These setters receive `View` visibility constants and pass them through unchanged.
     */
    @Override
    public void setSsoButtonsVisibility(int visibility) {
        setVisibility(ssoButtonsView, visibility);
    }

    @Override
    public void setSignupVisibility(int visibility) {
        setVisibility(signupView, visibility);
    }

    @Override
    public void setPasswordVisibility(int visibility) {
        setVisibility(passwordView, visibility);
    }

    @Override
    public void setHelpVisibility(int visibility) {
        setVisibility(helpView, visibility);
    }

    @Override
    public void setSloganVisibility(int visibility) {
        setVisibility(sloganView, visibility);
    }

    @Override
    public void setSlogan(Spanned slogan) {
        if (sloganView != null) {
            sloganView.setText(slogan);
        }
    }

    /**
     * Null-safe helper, so all the visibility setters do nothing while the form is unbound.
     */
    private static void setVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
