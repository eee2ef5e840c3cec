/*
 * Declares what a web login screen lets its presenter do: load pages and go back, read the typed
 * login input, hand off to intents, app screens or SSO providers, show messages, end the loading
 * state and close.
 */
package weblogin;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvonex.core.model.SsoProvider;

/**
 * The web login screen: a page in a web view whose navigation LoginWebPresenter decides.
 */
public interface WebLoginView {
    void loadUrl(String url);

    void goBack();

    @Nullable
    String getLoginInput();

    void openIntent(@NonNull String action, @NonNull String url);

    void openScreen(@NonNull String screen);

    void loginWithSso(@NonNull SsoProvider provider);

    void showSnackBar(@NonNull CharSequence message);

    void hideLoading();

    boolean isPresenterReady();

    void finish();

    Activity getHostActivity();
}
