/*
 * Hosts the sign-in flow in one fragment container. onCreate injects the activity and attaches
 * OnboardingPresenter, and on a fresh start only it lets the presenter choose what to show. The
 * presenter calls back through openScreen, addFragment, showError and navigateToMain. Fragments
 * swap in the container by replace, except the onboarding web view, which is pushed on the back
 * stack so close can pop it before leaving. A completed login fetches the session off the main
 * thread and then calls close, which starts MainActivity and finishes once the back stack is
 * empty.
 */
package com.lanvonex.mobile.components.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanvonex.core.component.login.LoginState;
import com.lanvonex.core.provider.ZapiUrlProvider;
import com.lanvonex.mobile.MainActivity;
import com.lanvonex.ssomanager.SsoManager;

import javax.inject.Provider;

import app.core.ids.ActivityComponent;
import app.core.ids.BaseApplication;
import app.core.ids.LayoutIds;
import app.core.ids.ResourceIdsAppStrings;
import app.core.ids.ViewIds;
import app.ui.BaseFragment;
import rxschedulers.RxSchedulers;
import injection.FragmentComponent;

/**
 * The sign-in screen of a start without a session: OnboardingPresenter picks the start screen (the
 * login form) or the web login; a finished login moves on to the main screen.
 */
public class OnboardingActivity extends AppCompatActivity implements ActivityComponent,
        OnboardingPresenter.OnboardingView, LoginFragment.LoginHost, LoginHost {

    OnboardingPresenter presenter;
    Provider<SsoManager> ssoManager;
    private ZapiUrlProvider zapiUrlProvider;
    private FragmentComponent component;

    /**
     * Field setter in injector form; openScreen dereferences zapiUrlProvider, so this must have
     * run before the presenter first asks for the start screen.
     */
    public static void injectZapiUrlProvider(OnboardingActivity activity, ZapiUrlProvider zapiUrlProvider) {
        activity.zapiUrlProvider = zapiUrlProvider;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_onboarding);
        // presenter is used on the very next line, so injection has to come before attach.
        getComponent().inject(this);
        presenter.attach(this);
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            /** The shown page goes back in its own history first; else OnboardingPresenter leaves. */
            @Override
            public void handleOnBackPressed() {
                Fragment shown = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
                // A web page with history consumes the press, and so does a BaseFragment whose
                // isBackHandled returns true; only otherwise does the press go on to the
                // presenter.
                if (shown instanceof LoginWebFragment && ((LoginWebFragment) shown).canGoBack()) {
                    ((LoginWebFragment) shown).goBack();
                } else if (!(shown instanceof BaseFragment && ((BaseFragment) shown).isBackHandled())) {
                    // The presenter ends in the view's onBackPressed, which dispatches to enabled
                    // callbacks again; disabling this one first lets the dispatcher fall through
                    // to the default back behaviour instead of recursing, and it is re-enabled
                    // right after.
                    setEnabled(false);
                    presenter.handleBackPressed();
                    setEnabled(true);
                }
            }
        });
        // On recreation the fragment manager restores the fragments itself, so the presenter's
        // choice runs only on a fresh start, where the bundle passed is always null.
        if (savedInstanceState == null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so the presenter lets go of the view while the activity
        // is still intact.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public FragmentComponent getComponent() {
        // Built lazily on first use and cached, so later callers get the same instance.
        if (component == null) {
            component = ((BaseApplication) getApplication()).getDaggerComponent().fragmentComponent();
        }
        return component;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter hands the result only to the fragment tagged LoginWebFragment.TAG.
        presenter.forwardActivityResult(requestCode, resultCode, data, getSupportFragmentManager());
    }

    /** The start screen is the login form, with the backend's sign-up page as its sign-up address. */
    @Override
    public void openScreen(@NonNull String screenId) {
        // The tag check keeps a second login form from being added when openScreen runs again;
        // screenId is not read. resolve follows relative URL rules: the last path segment of the
        // base is replaced unless the base path ends with a slash, so the sign-up address depends
        // on that trailing slash.
        if (getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG) == null) {
            presenter.addStartScreenFragment(getSupportFragmentManager(),
                    zapiUrlProvider.createDefaultHttpUrl().resolve("signup").toString());
        }
    }

    @Override
    public void navigateToMain() {
        // Only makes the fragment container visible; no other screen is started from here.
        findViewById(ViewIds.fragmentContainer).setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showError() {
        Toast.makeText(this, getString(ResourceIdsAppStrings.UNKNOWN_ERROR), Toast.LENGTH_LONG).show();
    }

    @Override
    public void addFragment(@NonNull String fragmentTag, @NonNull BaseFragment fragment) {
        // replace removes whatever the container holds, and without addToBackStack the previous
        // fragment cannot be reached again with back.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragmentContainer, fragment, fragmentTag)
                .commit();
    }

    /** A tap outside the form on a tablet goes to the forgot-password step. */
    @Override
    public void onForgotPassword() {
        // Anything tagged LoginFragment.TAG is cast to LoginFragment; with no form present the
        // call does nothing.
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
        if (fragment != null) {
            fragment.loginComponent.setStep(LoginState.Step.FORGOT_PASSWORD, true);
        }
    }

    /** A page of the sign-in (the sign-up page) shows in the onboarding web view, over the login. */
    @Override
    public void loadUrl(@NonNull String url) {
        OnboardingWebviewFragment fragment = OnboardingWebviewFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragmentContainer, fragment, OnboardingWebviewFragment.TAG)
                .addToBackStack(OnboardingWebviewFragment.TAG)
                .commit();
        // Runs the commit now, so the fragment is attached before setCurrentUrl is called on it.
        getSupportFragmentManager().executePendingTransactions();
        fragment.setCurrentUrl(url);
    }

    @Override
    public void openUrl(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW; with no handler installed,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The onboarding web view closes back to the login; a login done, the main screen follows. */
    @Override
    public void close() {
        // popBackStackImmediate returns true only when an entry existed, here the onboarding web
        // view pushed by loadUrl; only an empty back stack leads on to MainActivity.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** The login page logged the session in on the backend: the app takes it from there before the main screen. */
    @Override
    public void onLoginComplete() {
        ((BaseApplication) getApplication()).getDaggerComponent().evsaNoManager().fetchSession()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(session -> close(), error -> showError());
    }
}
