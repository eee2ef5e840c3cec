/*
 * Shows web pages in a JavaScript-enabled WebView whose behaviour is driven by webPresenter: it
 * decides which URLs may load, handles Back, reload and titles, and calls back into this view to
 * load URLs, go back, show toasts or start activities. ssoPresenter handles single sign-on, with
 * this fragment as its listener. Activity results go to both presenters; both are attached or
 * given a listener in onViewCreated, and both are detached in onDestroyView. The host is set only
 * when the activity implements FragmentHost, and several presenter callbacks are ignored here.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.einsundeinstv.player.R;
import com.lanvonex.core.component.login.SsoPresenter;
import com.lanvonex.core.model.SsoProvider;
import com.lanvonex.core.tracking.Tracking;

import injection.FragmentComponent;

import app.common.Logger;

import mvp.BasePresenter;

import app.ui.BaseFragment;

import providers.MessagePresenter;

import app.dialog.DialogHelper;
import com.lanvonex.core.provider.ResourceProvider;

import web.OnboardingWebviewView;
import web.WebPresenter;

public class OnboardingWebviewFragment extends BaseFragment implements OnboardingWebviewView, SsoPresenter.Listener {

    public static final String TAG = OnboardingWebviewFragment.class.getSimpleName();

    /**
     * Never assigned in this class; they must be set before onViewCreated, which uses all but the
     * toaster.
     */
    MessagePresenter toaster;
    ResourceProvider colorResolver;
    WebPresenter webPresenter;
    SsoPresenter ssoPresenter;
    DialogHelper navigationHelper;

    @BindView(R.id.shop_webview)
    WebView webView;

    /**
     * Null when the activity is not a FragmentHost and after onDetach.
     */
    private FragmentHost host;

    @Override
    protected int getLayoutResId() {
        return R.layout.shop_webview_fragment;
    }

    @Override
    protected void injectComponent(@NonNull FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public String getScreenTitle() {
        return null;
    }

    @Override
    public Tracking.TrackingObject getTrackingObject() {
        return null;
    }

    public static OnboardingWebviewFragment newInstance() {
        return new OnboardingWebviewFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both presenters, web first, whatever its requestCode.
        webPresenter.onActivityResult(requestCode, resultCode, data);
        ssoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentHost) {
            this.host = (FragmentHost) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here matches attach and setListener in onViewCreated, so the presenters do not
        // reach the WebView after the view is gone.
        webPresenter.detach();
        ssoPresenter.detach();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        webView.setBackgroundColor(colorResolver.getColor(R.color.s100));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true -> block the navigation, url shouldn't be loaded
                // false -> don't block the navigation, url can be loaded
                return webPresenter.shouldOverrideUrl(url);
            }
        });
        // A minimum of 1 lets the page's own small font sizes show as written instead of being
        // raised to WebView's default minimum.
        webView.getSettings().setMinimumFontSize(1);
        webView.getSettings().setMinimumLogicalFontSize(1);

        // All settings are applied before the presenter is attached, since it loads pages through
        // this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webPresenter.attach(this);
        ssoPresenter.setListener(this);
    }

    @Override
    public boolean isBackHandled() {
        // The presenter decides; it may use canWebGoBack and goBack to step back inside the
        // WebView first.
        return webPresenter.handleBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canWebGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void close() {
        host.close();
    }

    @Override
    public void onStatusChanged(int newStep) {
        // noop
    }

    /**
     * Package-visible entry point for setting the page URL; the presenter decides when it is
     * loaded.
     */
    void setCurrentUrl(String url) {
        webPresenter.setUrl(url);
    }

    @Override
    public void setTitleText(CharSequence title) {
        webPresenter.setTitle(title);
    }

    @Override
    public void loadUrl(String url) {
        Logger.debug(TAG, "load url: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onSsoFinished(SsoProvider provider, boolean isSuccess) {
        // noop
    }

    @Override
    protected BasePresenter getPresenter() {
        return webPresenter;
    }

    @Override
    public void reloadPage() {
        webPresenter.reload();
    }

    @Override
    public void onSsoProviderSelected(SsoProvider provider) {
        ssoPresenter.startSso(provider);
    }

    @Override
    public void onUrlSelected(String url) {
        host.openUrl(url);
    }

    @Override
    public void onMessageReceived(Spanned message) {
        // noop
    }

    @Override
    public void showToast(CharSequence message) {
        toaster.show(message, Toast.LENGTH_LONG);
    }

    @Override
    public void startActivityForAction(String action, String uri) {
        // The URI string is parsed as is; startActivity throws ActivityNotFoundException when no
        // app handles the action.
        Intent intent = new Intent(action, Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public void onPageLoadError(int errorCode) {
        // noop
    }

    @Override
    public void onProgressChanged(int percent) {
        // noop
    }

    @Override
    public void onHttpError(int httpStatusCode) {
        // noop
    }

    @Override
    public void onCancel() {
        // Cancelling SSO closes the whole screen through the host.
        close();
    }

    @Override
    public void onRequestFailed(int requestCode) {
        // noop
    }

    @Override
    public void onPageFinished() {
        // noop
    }

    @Override
    public Activity getHostActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        return requireActivity();
    }

    @Override
    public void finish() {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity.
        getActivity().finishAffinity();
    }
}
