/*
 * A fragment shows a login flow in a WebView and passes its events between two presenters and the
 * hosting activity. The injector fills the presenter and provider fields. Then onViewCreated
 * configures the WebView, binds it to the LoginWebPresenter and attaches the SsoLoginPresenter,
 * and onDestroyView detaches both. The web presenter decides URL navigation and receives errors,
 * both presenters receive activity results, and login completion and screen changes go to the
 * activity when it implements LoginHost. Several view callbacks have empty bodies, and
 * getLoginInput returns null.
 */
package com.lanvonex.mobile.components.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.common.Logger;
import app.core.ids.ColorIds;
import app.core.ids.LayoutIds;
import app.core.ids.ViewIds;

import com.lanvonex.core.component.login.SsoLoginPresenter;
import com.lanvonex.core.provider.ResourceProvider;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.tcf.ConsentManager;

import weblogin.LoginWebPresenter;
import weblogin.WebLoginView;

import app.ui.BaseFragment;

import uiutil.MessageDisplayer;

import app.dialog.DialogHelper;
import com.lanvonex.core.model.SsoProvider;

import injection.FragmentComponent;

import mvp.BasePresenter;

public class LoginWebFragment extends BaseFragment implements WebLoginView, SsoLoginPresenter.LoginView {
    /**
     * Used both as the fragment tag for lookups from OnboardingPresenter and as the log tag.
     */
    public static final String TAG = "o";

    /**
     * Takes no arguments and sets no bundle, so everything the fragment uses comes from injection
     * and from attaching to its activity.
     */
    public static LoginWebFragment newInstance() {
        return new LoginWebFragment();
    }

    /**
     * These package-private fields are assigned by the static methods of LoginWebFragmentInjector,
     * which lives in the same package.
     */
    LoginWebPresenter presenter;
    ResourceProvider resourceProvider;
    MessageDisplayer snackBarProvider;
    ConsentManager tcfManager;
    SsoLoginPresenter loginPresenter;
    DialogHelper alertDialogProvider;
    /**
     * Set in bindViews. canGoBack, goBack and loadUrl use it directly, so they need the view to
     * have been bound.
     */
    private WebView webView;
    /**
     * Stays null unless the attaching context implements LoginHost, and goes back to null in
     * onDetach. hideProgress and openScreen call it directly, so they need an attached LoginHost.
     */
    private LoginHost host;

    @Nullable
    @Override
    public String getLoginInput() {
        // The login input is not read from this view; applyLoginInput pushes it to the web
        // presenter instead.
        return null;
    }

    @Override
    public void setSsoProviderEnabled(@NonNull SsoProvider provider, boolean enabled) {

    }

    @Override
    public void setSloganVisibility(int visibility) {

    }

    @Override
    public void setSlogan(@NonNull Spanned text) {

    }

    @Override
    public void setSsoButtonsVisibility(int visibility) {

    }

    @Override
    public void setPasswordVisibility(int visibility) {

    }

    @Override
    public void setHelpVisibility(int visibility) {

    }

    @Override
    public void setSignupVisibility(int visibility) {

    }

    @Override
    protected void bindViews(final View root) {
        // The fragmentWebLogin layout must hold a WebView under ViewIds.webView, or this cast
        // throws ClassCastException.
        webView = (WebView)root.findViewById(ViewIds.webView);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void hideProgress() {
        // Ending progress is treated as login completion and reported to the host; hideLoading
        // routes through here as well.
        host.onLoginComplete();
    }

    @Override
    public void showSsoFallback(@NonNull SsoProvider ssoProvider) {

    }

    @Override
    public void showSsoProvider(boolean isAvailable, @NonNull SsoProvider provider) {

    }

    @Override
    public void loginWithSso(@NonNull SsoProvider provider) {
        loginPresenter.loginWithSso(provider);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentWebLogin;
    }

    @Override
    public void finish() {
        // finishAffinity closes this activity together with the activities below it in the task
        // that share its affinity.
        getActivity().finishAffinity();
    }

    @Override
    public Activity getHostActivity() {
        // requireActivity throws IllegalStateException while the fragment is not attached, whereas
        // getFragmentActivity can return null.
        return requireActivity();
    }

    @Override
    public void showError(CharSequence message) {
        // Errors are not displayed here; they are handed to the web presenter.
        presenter.onError(message);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void openIntent(@NonNull String action, @NonNull String url) {
        // Builds an implicit intent from the given action and URL. startActivity throws
        // ActivityNotFoundException when no app can handle it.
        startActivity(new Intent(action, Uri.parse(url)));
    }

    @Override
    public void showSnackBar(@NonNull CharSequence message) {
        // requireView throws when no view exists, so this works only between view creation and
        // onDestroyView.
        snackBarProvider.showSnackBarMessage(requireView(), message);
    }

    @Override
    protected void injectComponent(@NonNull FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public Tracking.TrackingObject getTrackingObject() {
        return null;
    }

    @Override
    public boolean isPresenterReady() {
        return presenter.isReady();
    }

    @Override
    protected BasePresenter<?> getPresenter() {
        // BaseFragment sees only the web presenter; this class attaches and detaches the SSO
        // presenter itself.
        return presenter;
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    void applyLoginInput(String loginInput) {
        presenter.setLoginInput(loginInput);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the web presenter first and then to the SSO presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Any other kind of context leaves host null.
        if (context instanceof LoginHost) {
            host = (LoginHost) context;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors bindView and attach in onViewCreated, so neither presenter keeps a view whose
        // WebView is gone.
        presenter.detachView();
        loginPresenter.detach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The consent check runs on every resume. The cast throws ClassCastException if the
        // activity is not an AppCompatActivity, and getFragmentActivity returns null while
        // detached.
        tcfManager.showConsentIfNeeded((AppCompatActivity) getFragmentActivity(), null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The WebView is set up before bindView and attach, so any calls these presenters make
        // back into this view find it configured.
        webView.setBackgroundColor(resourceProvider.getColor(ColorIds.webViewBackground));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself and returning false
                // lets it load, so the presenter decides for each URL.
                return presenter.handleUrl(url);
            }
        });
        // A minimum of 1 lets the page's own font sizes stand.
        webView.getSettings().setMinimumFontSize(1);
        webView.getSettings().setMinimumLogicalFontSize(1);
        // JavaScript is enabled, and the SetJavaScriptEnabled lint warning is suppressed on this
        // method.
        webView.getSettings().setJavaScriptEnabled(true);

        presenter.bindView(this);
        loginPresenter.attach(this);
    }

    @Override
    public void openScreen(@NonNull String screen) {
        host.openScreen(screen);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showLoginForm() {
        presenter.showLoginForm();
    }

    @Nullable
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void loadUrl(String url) {
        // Writes the full URL to the debug log under TAG before loading it.
        Logger.d(TAG, "load url: " + url);
        webView.loadUrl(url);
    }
}
