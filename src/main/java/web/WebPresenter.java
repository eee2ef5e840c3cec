/*
 * Holds one page URL and routes every navigation by comparing addresses with it as string
 * prefixes. The URL loads whenever both a view and a URL are present, so setUrl and attach work in
 * either order.
 */
package web;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.lanvonex.core.model.SsoProvider;

import mvp.BasePresenter;

/**
 * The onboarding web view's page: loads the page it is given and decides each navigation of it.
 * Addresses under the page load in the view, its `/sso/{provider}` links start that single sign-on
 * and `/close` closes the view; mail and phone links go to the apps for them and any other
 * address opens outside the app. Back goes through the page's history first.
 */
public class WebPresenter extends BasePresenter<OnboardingWebviewView> {
    /**
     * Null until setUrl; while null, nothing loads and no address is overridden.
     */
    @Nullable
    private String url;

    @Override
    public void attach(OnboardingWebviewView view) {
        super.attach(view);
        reload();
    }

    public void setUrl(String url) {
        this.url = url;
        reload();
    }

    /** The page's title: the onboarding web view shows none. */
    public void setTitle(CharSequence title) {
    }

    public void reload() {
        OnboardingWebviewView view = getView();
        if (view != null && url != null) {
            view.loadUrl(url);
        }
    }

    /** True when the view must not load the address itself. */
    public boolean shouldOverrideUrl(String address) {
        OnboardingWebviewView view = getView();
        if (view == null || url == null) {
            return false;
        }
        // Prefix checks run from most to least specific, because the sign-on and close addresses
        // also start with the page URL.
        if (address.startsWith(url + "/sso/")) {
            // The 5 is the length of '/sso/', so with page U the address U/sso/name yields the
            // name; an unknown name still returns true, dropping the navigation.
            SsoProvider provider = SsoProvider.byName(address.substring(url.length() + 5));
            if (provider != null) {
                view.onSsoProviderSelected(provider);
            }
            return true;
        }
        // A prefix match, so any address beginning U/close closes the view.
        if (address.startsWith(url + "/close")) {
            view.close();
            return true;
        }
        if (address.startsWith(url)) {
            return false;
        }
        // For addresses outside the page, a null scheme, as in a relative address, falls through
        // to onUrlSelected.
        String scheme = Uri.parse(address).getScheme();
        if ("mailto".equals(scheme)) {
            view.startActivityForAction(Intent.ACTION_SENDTO, address);
        } else if ("tel".equals(scheme)) {
            view.startActivityForAction(Intent.ACTION_DIAL, address);
        } else {
            view.onUrlSelected(address);
        }
        return true;
    }

    /** True when the page went back in its own history. */
    public boolean handleBack() {
        OnboardingWebviewView view = getView();
        // False leaves the back press to the caller, also when no view is attached.
        if (view == null || !view.canWebGoBack()) {
            return false;
        }
        view.goBack();
        return true;
    }
}
