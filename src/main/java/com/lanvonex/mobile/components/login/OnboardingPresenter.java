/*
 * Chooses what the sign-in screen first shows and relays the activity's fragment work. onCreate
 * checks connectivity first, then the session the session manager keeps, and then asks
 * SessionService asynchronously. Every result ends in handleSessionInfo or onSessionError, which
 * either open the start screen or add the web login fragment and call navigateToMain. Every view
 * call goes through getView and is skipped when it is null, because results can arrive after the
 * view has gone. The remaining methods are thin relays for back presses, activity results, login
 * input and the start-screen transaction.
 */
package com.lanvonex.mobile.components.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.zsessionmanager.model.EvsaNoInfo;

import app.core.ids.ExtendedAppConfig;
import app.core.ids.ViewIds;

import app.ui.BaseFragment;

import evsano.EvsaNoManager;

import app.network.NetworkStatus;

import mvp.BasePresenter;

/**
 * Presenter that decides, on create, whether the login flow shows the start screen or the web
 * login, based on connectivity, the stored or fetched session, config and OS level.
 */
public class OnboardingPresenter extends BasePresenter<OnboardingPresenter.OnboardingView> {

    /**
     * Read in onCreate and again in handleSessionInfo, because the asynchronous session answer can
     * come back after connectivity has changed.
     */
    private final NetworkStatus connectivityProvider;
    private final EvsaNoManager sessionManager;
    private final SessionService sessionService;
    private final ExtendedAppConfig appConfig;
    private final AndroidOsProvider androidVersionProvider;
    private final LoginFragment.LoginFragmentFactory fragmentFactory;

    /**
     * Implemented by OnboardingActivity, where finish and onBackPressed are met by the activity's
     * own inherited methods.
     */
    interface OnboardingView {
        void openScreen(@NonNull String screenId);

        void navigateToMain();

        void showError();

        void finish();

        void addFragment(@NonNull String fragmentTag, @NonNull BaseFragment fragment);

        void onBackPressed();
    }

    OnboardingPresenter(@NonNull final NetworkStatus connectivityProvider,
                    @NonNull final EvsaNoManager sessionManager,
                    @NonNull final SessionService sessionService,
                    @NonNull final ExtendedAppConfig appConfig,
                    @NonNull final LoginFragment.LoginFragmentFactory fragmentFactory,
                    @NonNull final AndroidOsProvider androidVersionProvider) {
        this.connectivityProvider = connectivityProvider;
        this.sessionManager = sessionManager;
        this.sessionService = sessionService;
        this.appConfig = appConfig;
        this.fragmentFactory = fragmentFactory;
        this.androidVersionProvider = androidVersionProvider;
    }

    /**
     * Any session request failure falls back to the start screen; the exception itself is not
     * inspected.
     */
    private void onSessionError(final ZapiException e) {
        // Unlike a null session, this path shows no error toast.
        showStartScreen();
    }

    /**
     * A session counts as having a user only when its account is non-null and non-empty.
     */
    private boolean hasValidUser(final EvsaNoInfo evsaNoInfo) {
        return evsaNoInfo.getAccountId() != null && !evsaNoInfo.getAccountId().isEmpty();
    }

    /**
     * Does nothing when no view is attached.
     */
    private void showStartScreen() {
        final OnboardingPresenter.OnboardingView view = getView();
        if (view != null) {
            // OnboardingActivity.openScreen ignores this id and adds the login form only once.
            view.openScreen("start_screen");
        }
    }

    private void showLoginScreen() {
        final OnboardingPresenter.OnboardingView view = getView();
        if (view != null) {
            // Goes through the view's addFragment, which replaces the container's content, so a
            // start screen already shown there is removed.
            view.addFragment(LoginWebFragment.TAG, LoginWebFragment.newInstance());
        }
    }

    /**
     * A null session and every unmet web-login condition both end on the start screen with an
     * error; only when web login is enabled, the account is set, the device is online and the OS
     * is at least Lollipop is the web login fragment added.
     */
    private void handleSessionInfo(@Nullable final EvsaNoInfo evsaNoInfo) {
        if (evsaNoInfo == null) {
            showStartScreen();
            if (getView() != null) {
                getView().showError();
            }

        } else if (appConfig.isWebLoginEnabled()
                && hasValidUser(evsaNoInfo)
                && connectivityProvider.isConnected()
                && androidVersionProvider.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // The web login fragment is added before navigateToMain, so the fragment exists when
            // the view moves on.
            showLoginScreen();
            // Runs straight after showLoginScreen; in OnboardingActivity this only makes the
            // container visible.
            if (getView() != null) {
                getView().navigateToMain();
            }
        } else {
            // Reached whenever one of the four conditions fails. For example, with web login
            // enabled, an account set and the device online, an OS below Lollipop still lands here
            // with the error shown.
            showStartScreen();
            if (getView() != null) {
                getView().showError();
            }
        }
    }

    /**
     * Order matters: offline is checked first so no session request is made without a network; a
     * cached session skips the network request entirely.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (!connectivityProvider.isConnected()) {
            showStartScreen();
            if (getView() != null) {
                getView().showError();
            }
            return;
        }

        // A non-null stored session is handled synchronously, before onCreate returns.
        EvsaNoInfo session = sessionManager.getSessionInfo();
        if (session != null) {
            handleSessionInfo(session);
            return;
        }

        // Asynchronous path; the result arrives through handleSessionInfo or onSessionError,
        // possibly after the view has gone, hence the null checks there.
        sessionService.requestSessionWithErrorCallback(this::handleSessionInfo, this::onSessionError);
    }

    /**
     * Activity results are passed on only to the web login fragment; if it is not in the fragment
     * manager the result is dropped.
     */
    void forwardActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data, final FragmentManager fragmentManager) {
        // The fragment's onActivityResult is called directly, so the result reaches it whatever
        // request code it used.
        Fragment fragment = fragmentManager.findFragmentByTag(LoginWebFragment.TAG);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * In OnboardingActivity the back callback disables itself before calling this, so the view's
     * onBackPressed reaches the default back handling.
     */
    void handleBackPressed() {
        final OnboardingPresenter.OnboardingView view = getView();
        if (view != null) {
            view.onBackPressed();
        }
    }

    /**
     * Does nothing when no view is attached or the web login fragment is not present; otherwise it
     * hands the input to the existing fragment and re-adds it under the same tag.
     */
    void updateLoginFragment(@NonNull final FragmentManager fragmentManager, @NonNull final String loginInput) {
        final OnboardingPresenter.OnboardingView view = getView();
        if (view == null) {
            return;
        }

        final String tag = LoginWebFragment.TAG;
        final LoginWebFragment fragment =
                (LoginWebFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }

        // The input is applied to the instance already held by the fragment manager, so nothing
        // new is created; the view's addFragment then commits that same instance again under the
        // same tag.
        fragment.applyLoginInput(loginInput);
        view.addFragment(tag, fragment);
    }

    void finishLogin() {
        final OnboardingPresenter.OnboardingView view = getView();
        if (view != null) {
            // Ends the activity through the view; unlike OnboardingActivity.close, MainActivity is
            // not started.
            view.finish();
        }
    }

    /**
     * Commits immediately with commit(), so calling this after state has been saved will throw
     * from the fragment manager.
     */
    void addStartScreenFragment(@NonNull FragmentManager fragmentManager, @NonNull String loginInput) {
        // add, not replace, so whatever the container already holds stays beneath the form;
        // OnboardingActivity.openScreen's tag check is what prevents a second login form.
        fragmentManager.beginTransaction()
                .add(
                        ViewIds.fragmentContainer,
                        fragmentFactory.create("start_screen_login", loginInput),
                        LoginFragment.TAG
                )
                .commit();
    }
}
