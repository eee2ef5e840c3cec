/*
 * Lets WebPresenter drive the onboarding screen: the presenter loads pages, moves back, closes it
 * and hands off sign-on choices, outside addresses and intents, while the remaining callbacks
 * carry page events.
 */
package web;

import android.text.Spanned;

import com.lanvonex.core.model.SsoProvider;

/**
 * The onboarding web view: a page in a web view whose navigation and back WebPresenter decides.
 */
public interface OnboardingWebviewView {
    void goBack();

    boolean canWebGoBack();

    void close();

    void setTitleText(CharSequence title);

    void loadUrl(String url);

    void reloadPage();

    void onSsoProviderSelected(SsoProvider provider);

    void onUrlSelected(String url);

    void onMessageReceived(Spanned message);

    void showToast(CharSequence message);

    /**
     * Receives an Intent action with the address, such as ACTION_DIAL with a tel link.
     */
    void startActivityForAction(String action, String uri);

    void onPageLoadError(int errorCode);

    void onProgressChanged(int percent);

    void onHttpError(int httpStatusCode);

    void onCancel();

    void onRequestFailed(int requestCode);

    void onPageFinished();
}
