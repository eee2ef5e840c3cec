/*
 * Builds the login page address from the backend's default URL on every use and sorts navigations
 * by string prefix: under the login page, the rest of the path picks the action; elsewhere on the
 * backend the view loads the page itself; any other address becomes a VIEW intent. A login set
 * through setLoginInput is kept and added to each page load.
 */
package weblogin;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.lanvonex.core.model.SsoProvider;
import com.lanvonex.core.provider.ZapiUrlProvider;

import mvp.BasePresenter;

/**
 * The web login: loads the backend's login page and decides each navigation of it. Pages of the
 * backend load in the view; the page's end of login (`weblogin/done`), its single sign-on
 * buttons (`weblogin/sso/{provider}`) and its start screen link (`weblogin/start`) go to the
 * view; any other address opens outside the app.
 */
public class LoginWebPresenter extends BasePresenter<WebLoginView> {
    static final String PATH = "weblogin";

    private final ZapiUrlProvider zapiUrlProvider;
    @Nullable
    private String loginInput;

    public LoginWebPresenter(ZapiUrlProvider zapiUrlProvider) {
        this.zapiUrlProvider = zapiUrlProvider;
    }

    private String pageUrl() {
        // Computed on each call rather than stored.
        return zapiUrlProvider.createDefaultHttpUrl().resolve(PATH).toString();
    }

    public void bindView(WebLoginView view) {
        attach(view);
        showLoginForm();
    }

    public void detachView() {
        detach();
    }

    public boolean isReady() {
        return getView() != null;
    }

    /** Loads the login page, with the login already typed elsewhere when there is one. */
    public void showLoginForm() {
        WebLoginView view = getView();
        if (view == null) {
            return;
        }
        Uri.Builder page = Uri.parse(pageUrl()).buildUpon();
        if (loginInput != null) {
            // Uri.Builder encodes the value: a login 'a b' is sent as login=a%20b.
            page.appendQueryParameter("login", loginInput);
        }
        view.loadUrl(page.build().toString());
    }

    public void setLoginInput(@Nullable String loginInput) {
        this.loginInput = loginInput;
        // Kept even while detached, and used by the next showLoginForm.
        showLoginForm();
    }

    public void onError(CharSequence message) {
        WebLoginView view = getView();
        if (view != null) {
            view.showSnackBar(message);
        }
    }

    /** True when the view must not load the address itself. */
    public boolean handleUrl(String url) {
        WebLoginView view = getView();
        String page = pageUrl();
        // Detached, every address returns false; attached, backend addresses outside the login
        // page also return false and load in the view.
        if (view == null || !url.startsWith(page)) {
            if (view != null && !url.startsWith(zapiUrlProvider.createDefaultHttpUrl().toString())) {
                view.openIntent(Intent.ACTION_VIEW, url);
                return true;
            }
            return false;
        }
        // With login page P, P/done?x leaves '/done?x' and ends loading; the address P itself
        // leaves an empty rest and loads normally.
        String rest = url.substring(page.length());
        if (rest.startsWith("/done")) {
            view.hideLoading();
            return true;
        }
        if (rest.startsWith("/start")) {
            view.openScreen("start_screen");
            return true;
        }
        if (rest.startsWith("/sso/")) {
            // A provider this app does not know keeps the page.
            SsoProvider provider = SsoProvider.byName(rest.substring(5));
            if (provider != null) {
                view.loginWithSso(provider);
            }
            return true;
        }
        return false;
    }
}
