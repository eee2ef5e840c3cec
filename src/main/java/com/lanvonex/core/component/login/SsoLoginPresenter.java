/*
 * Drives the login screen for two paths, credential login and single sign-on, and turns every
 * outcome into view updates. attach reads feature toggles to decide which SSO providers, buttons,
 * sign-up, password, help and slogan elements appear. It also subscribes to SSO availability
 * changes. SSO sign-ins run on the io scheduler and deliver results on the main thread. Tokens go
 * to the session service with a shared callback, and credential logins use their own success and
 * error lambdas. Every success ends in onSessionChecked. Failures are mapped by getErrorMessage
 * or, for SSO, by exception type and cancel code. Rx subscriptions share one CompositeDisposable
 * that detach clears.
 */
package com.lanvonex.core.component.login;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import analytics.LoginState;

import app.common.Logger;

import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.ResourceIdsAppStrings;

import com.lanvonex.android.coremodule.util.CompositeCrashLogger;
import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.core.provider.SloganProvider;
import com.lanvonex.core.service.retrofit.ApiCallback;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoType;
import com.lanvonex.ssomanager.provider.SsoException;
import com.lanvonex.zsessionmanager.model.EvsaNoInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import evsano.EvsaNoManager;

import app.network.NetworkStatus;

import recorder.AnalyticsTracker;

import io.reactivex.disposables.CompositeDisposable;

import mvp.BasePresenter;

import sso.SsoError;
import sso.SsoFailure;
import sso.SsoResult;
import sso.SsoSuccess;

import rxschedulers.RxSchedulers;

import com.lanvonex.core.model.SsoProvider;
import app.strings.StringProvider;

public class SsoLoginPresenter extends BasePresenter<SsoLoginPresenter.LoginView> {

    private static final String TAG = "n";
    /**
     * SSO error codes treated as the user backing out: handleSsoException returns to the login
     * form instead of showing an error.
     */
    private static final List<String> SSO_CANCEL_CODES =
            Collections.unmodifiableList(Arrays.asList("GOOGLE_UNABLE_TO_SIGN_OUT",
                    "AMAZON_USER_CANCELLED", "FACEBOOK_USER_CANCELED_SIGN_IN"));
    private final StringProvider stringProvider;
    private final EvsaNoManager sessionInfoProvider;
    private final SessionService loginRepository;
    private final NetworkStatus networkStatus;
    private final ExtendedAppConfig featureToggles;
    private final DeviceInfoProvider sessionInfoChecker;
    private final SloganProvider slogan;

    private final CompositeCrashLogger crashReporter;

    private final AnalyticsTracker tracker;
    private final AppPrefs loginConfig;
    private final Provider<SsoManager> ssoManagerProvider;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SsoManager ssoManager;
    /**
     * Shared by every SSO token login. Errors are tracked with the numeric code as text and then
     * shown, which also signs out of all SSO providers. A success is tracked and continues to
     * onSessionChecked.
     */
    private final ApiCallback<EvsaNoInfo> sessionCallback = new ApiCallback<EvsaNoInfo>() {
        @Override
        public void onError(final ZapiException e) {
            tracker.track(new LoginState.Error("" + e.getCode()));
            showZapiError(e);
        }

        @Override
        public void onSuccess(final EvsaNoInfo result) {
            tracker.track(LoginState.Success.SUCCESS);
            onSessionChecked();
        }
    };
    /**
     * Visibility chosen in attach (VISIBLE when at least one provider is enabled, else GONE), kept
     * so refreshSsoVisibility can restore it after other screens hid the buttons.
     */
    private int ssoButtonsVisibility;

    public SsoLoginPresenter(final SsoManager ssoManager, final StringProvider stringProvider,
                             final EvsaNoManager sessionInfoProvider,
                             final SessionService loginRepository,
                             final NetworkStatus networkStatus,
                             final ExtendedAppConfig featureToggles,
                             final DeviceInfoProvider sessionInfoChecker,
                             final SloganProvider slogan,
                             final CompositeCrashLogger crashReporter,
                             final Provider<SsoManager> ssoManagerProvider,
                             final AnalyticsTracker tracker,
                             final AppPrefs loginConfig) {
        this.ssoManager = ssoManager;
        this.stringProvider = stringProvider;
        this.sessionInfoProvider = sessionInfoProvider;
        this.loginRepository = loginRepository;
        this.networkStatus = networkStatus;
        this.featureToggles = featureToggles;
        this.sessionInfoChecker = sessionInfoChecker;
        this.slogan = slogan;
        this.crashReporter = crashReporter;
        this.ssoManagerProvider = ssoManagerProvider;
        this.tracker = tracker;
        this.loginConfig = loginConfig;
    }

    /**
     * Pushes the latest availability flag to each provider enabled at attach time; disabled
     * providers are left untouched. Note the argument order: Amazon, view, Facebook, Google, flag.
     */
    private static void applySsoAvailability(final boolean isAmazonEnabled, final LoginView view,
                                             final boolean isFacebookEnabled,
                                             final boolean isGoogleEnabled,
                                             final Boolean aBoolean) throws Exception {
        if (isAmazonEnabled) {
            view.showSsoProvider(aBoolean, SsoProvider.AMAZON);
        }
        if (isFacebookEnabled) {
            view.showSsoProvider(aBoolean, SsoProvider.FACEBOOK);
        }
        if (isGoogleEnabled) {
            view.showSsoProvider(aBoolean, SsoProvider.GOOGLE);
        }
    }

    private static void logSsoStatusError(final Throwable throwable) throws Exception {
        Logger.error(TAG, throwable.getMessage());
    }

    /**
     * Credential logins track the Completed event here, while SSO token logins track Success in
     * sessionCallback; both then run the same session check.
     */
    private void onSsoLoginSuccess(final EvsaNoInfo evsaNoInfo) {
        tracker.track(LoginState.Completed.COMPLETED);
        onSessionChecked();
    }

    /**
     * Runs once a session has been requested for error code 3, replaying the same credentials
     * through login so validation and progress happen again.
     */
    private void loginWithCredentials(final String email, final String password,
                                      final EvsaNoInfo evsaNoInfo) {
        login(email, password);
    }

    /**
     * Any code other than 3 is tracked as a failure with its code and then shown, with all SSO
     * providers signed out.
     */
    private void onLoginError(final String email, final String password, final ZapiException e) {
        if (e.getCode() == 3) {
            // Error code 3: request a session first, then retry the login
            loginRepository.requestSessionWithCallback(
                    evsaNoInfo -> loginWithCredentials(email, password, evsaNoInfo));
        } else {
            tracker.track(new LoginState.Failure("" + e.getCode()));
            showZapiError(e);
        }
    }

    /**
     * A One Tap success sends its token as a GOOGLE_JWT login. A failure that carries a username
     * and password falls back to credential login, which still rejects empty values. Any other
     * result type is only logged.
     */
    private void onGoogleOneTapResult(final SsoResult ssoResult) throws Exception {
        if (ssoResult instanceof SsoSuccess) {
            final SsoSuccess success = (SsoSuccess) ssoResult;
            loginWithSsoToken(SsoProvider.GOOGLE_JWT, success.getToken());
        } else if (ssoResult instanceof SsoFailure) {
            final SsoFailure failure = (SsoFailure) ssoResult;
            login(failure.getUsername(), failure.getPassword());
        } else {
            Logger.debug(TAG, "login onFailure -> ZAuth not supported" + ssoResult.getClass()
                    .getName());
        }
    }

    private static void logGoogleOneTapError(final Throwable throwable) throws Exception {
        Logger.debug(TAG, "login onFailure -> " + throwable.getMessage());
    }

    /**
     * Only a successful result continues to a token login with the provider that started the
     * sign-in; other result types are logged by class name.
     */
    private void onSsoResult(final SsoProvider ssoProvider, final SsoResult ssoResult)
            throws Exception {
        if (ssoResult instanceof SsoSuccess) {
            loginWithSsoToken(ssoProvider, ((SsoSuccess) ssoResult).getToken());
        } else {
            Logger.debug(TAG, "ssoLogin -> ZAuth not supported" + ssoResult.getClass().getName());
        }
    }

    /**
     * The error is first turned into a view update and then checked separately for the Amazon
     * storage case, which is the only one sent to the crash logger.
     */
    private void onSsoError(final Class errorClass, final Throwable throwable) throws Exception {
        handleSsoError(throwable, errorClass);
        handleAmazonStorageError(throwable);
    }

    private void loginWithAmazon() {
        startSsoLogin(SsoType.Amazon, SsoProvider.AMAZON, SsoException.AmazonSsoException.class);
    }

    private void loginWithFacebook() {
        startSsoLogin(SsoType.Facebook, SsoProvider.FACEBOOK,
                SsoException.FacebookSsoException.class);
    }

    private void loginWithGoogle() {
        startSsoLogin(SsoType.Google, SsoProvider.GOOGLE, SsoException.GoogleSsoException.class);
    }

    /**
     * Same scheduling as startSsoLogin, but errors are only logged at debug level and no error is
     * shown to the user.
     */
    private void startGoogleOneTap() {
        disposables.add(ssoManager.signIn(SsoType.GoogleOneTap)
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(this::onGoogleOneTapResult, SsoLoginPresenter::logGoogleOneTapError));
    }

    /**
     * Signing out of all three providers first clears any partial SSO state before the message
     * appears; the message is skipped when no view is attached.
     */
    private void showZapiError(final ZapiException e) {
        ssoLogout();
        final LoginView view = getView();
        if (view != null) {
            view.showError(getErrorMessage(e));
        }
    }

    /**
     * Nothing happens while detached. Channels are refreshed only when a session exists, is logged
     * in and is active; progress is hidden in either case.
     */
    private void onSessionChecked() {
        final LoginView view = getView();
        if (view == null) {
            return;
        }

        final EvsaNoInfo sessionInfo = sessionInfoProvider.getSessionInfo();
        if (sessionInfo != null && sessionInfo.isLoggedIn() && sessionInfo.isActive()) {
            loginRepository.refreshChannels();
        }
        view.hideProgress();

    }

    private void loginWithSsoToken(final SsoProvider ssoProvider, final String token) {
        loginRepository.loginWithSso(ssoProvider, token, sessionCallback);
    }

    /**
     * errorClass names the exception type this provider is expected to raise, so handleSsoError
     * can tell provider errors from anything else. Keeping the subscription in disposables lets
     * detach cancel a sign-in still in flight.
     */
    private <E extends SsoException> void startSsoLogin(final SsoType ssoType,
                                                        final SsoProvider ssoProvider,
                                                        final Class<E> errorClass) {
        disposables.add(ssoManager.signIn(ssoType)
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(result -> onSsoResult(ssoProvider, result),
                                throwable -> onSsoError(errorClass, throwable)));
    }

    private void ssoLogout() {
        Logger.debug(TAG, "ssoLogout");
        ssoManager.logoutAmazon();
        ssoManager.logoutGoogle();
        ssoManager.logoutFacebook();
    }

    /**
     * Reports to the crash logger only an Amazon exception whose error code is exactly
     * ERROR_DATA_STORAGE; a null code is skipped.
     */
    private void handleAmazonStorageError(final Throwable throwable) {
        if (throwable instanceof SsoException.AmazonSsoException) {
            final String code =
                    ((SsoException.AmazonSsoException) throwable).getError().getCode();
            if (code != null && code.equals("ERROR_DATA_STORAGE")) {
                crashReporter.logException(throwable);
            }
        }
    }

    private void showUnknownError() {
        ssoLogout();
        final LoginView view = getView();
        if (view != null) {
            view.showError(
                    stringProvider.getString(ResourceIdsAppStrings.UNKNOWN_ERROR) + "(9015)");
        }
    }

    /**
     * Example: a Facebook sign-in that fails with an IllegalStateException fails isAssignableFrom
     * and shows the unknown error; a null throwable does the same.
     */
    private <E extends SsoException> void handleSsoError(@Nullable final Throwable throwable,
                                                         final Class<E> errorClass) {
        if (throwable != null && errorClass.isAssignableFrom(throwable.getClass())) {
            @SuppressWarnings("unchecked") final E error = (E) throwable;

            handleSsoException(error.getError());
        } else {
            showUnknownError();
        }
    }

    /**
     * A cancel code returns to the form. Any other code, including null (contains(null) is false),
     * shows the unknown error. The code and message are logged after either choice.
     */
    private void handleSsoException(@NonNull final SsoError error) {
        final LoginView view = getView();
        if (view == null) {
            return;
        }
        if (isSsoCancelCode(error.getCode())) {
            view.showLoginForm();
        } else {
            showUnknownError();
        }
        Logger.debug(TAG, error.getCode() + ": " + error.getMessage());
    }

    private boolean isSsoCancelCode(@Nullable final String code) {
        return SSO_CANCEL_CODES.contains(code);
    }

    /**
     * Checks run in order (email, password, network) and the first failure is shown with no
     * request made. Example: empty email and empty password shows only the empty-email message.
     * Progress is shown before the request starts.
     */
    void login(final String user, final String password) {
        final LoginView view = getView();
        if (view == null) {
            return;
        }
        if (stringProvider.isEmpty(user)) {
            view.showError(stringProvider.getString(ResourceIdsAppStrings.EMPTY_EMAIL));
        } else if (stringProvider.isEmpty(password)) {
            view.showError(stringProvider.getString(ResourceIdsAppStrings.EMPTY_PASSWORD));
        } else if (!networkStatus.isConnected()) {
            view.showError(stringProvider.getString(ResourceIdsAppStrings.NO_NETWORK));
        } else {
            view.showProgress();
            loginRepository.loginWithCredentials(user, password, this::onSsoLoginSuccess,
                    (e) -> this.onLoginError(user, password, e));
        }
    }

    /**
     * Facebook, Google and Amazon each start their own sign-in; any other provider starts none.
     * Progress is shown after the branch in every case.
     */
    public void loginWithSso(final SsoProvider ssoProvider) {
        final LoginView view = getView();
        if (view == null) {
            return;
        }
        if (SsoProvider.FACEBOOK.equals(ssoProvider)) {
            loginWithFacebook();
        } else if (SsoProvider.GOOGLE.equals(ssoProvider)) {
            loginWithGoogle();
        } else if (SsoProvider.AMAZON.equals(ssoProvider)) {
            loginWithAmazon();
        }
        view.showProgress();
    }

    /**
     * When the SSO manager reports SSO as unavailable, the view is asked for its fallback for that
     * provider instead of starting a sign-in.
     */
    public void onSsoButtonClick(final SsoProvider ssoProvider) {
        if (ssoManager.isSsoAvailable()) {
            loginWithSso(ssoProvider);
        } else {
            final LoginView view = getView();
            if (view == null) {
                return;
            }

            view.showSsoFallback(ssoProvider);
        }
    }

    public void onGoogleOneTapClick() {
        startGoogleOneTap();
    }

    /**
     * Clearing the disposables first cancels pending sign-ins and the status stream, so their
     * results are not delivered after the manager is released and the view detached.
     */
    @Override
    public void detach() {
        disposables.clear();
        ssoManager.release();
        super.detach();
    }

    public void refreshSsoVisibility() {
        final LoginView view = getView();
        if (view == null) {
            return;
        }
        view.setSsoButtonsVisibility(ssoButtonsVisibility);
    }

    /**
     * Google additionally requires the device check to pass. The three enabled flags are captured
     * once here and reused by the availability subscription below.
     */
    @Override
    public void attach(final LoginView view) {
        super.attach(view);

        final boolean hasFacebookSsoProvider =
                featureToggles.getSsoProviders().contains(SsoProvider.FACEBOOK);
        view.setSsoProviderEnabled(SsoProvider.FACEBOOK, hasFacebookSsoProvider);

        final boolean hasAmazonSsoProvider =
                featureToggles.getSsoProviders().contains(SsoProvider.AMAZON);
        view.setSsoProviderEnabled(SsoProvider.AMAZON, hasAmazonSsoProvider);

        final boolean hasGoogleSsoProvider =
                featureToggles.getSsoProviders().contains(SsoProvider.GOOGLE) &&
                        sessionInfoChecker.isAvailable();
        view.setSsoProviderEnabled(SsoProvider.GOOGLE, hasGoogleSsoProvider);

        final boolean isSsoAvailable =
                hasFacebookSsoProvider || hasGoogleSsoProvider || hasAmazonSsoProvider;
        ssoButtonsVisibility = isSsoAvailable ? View.VISIBLE : View.GONE;
        view.setSsoButtonsVisibility(ssoButtonsVisibility);

        // Each emission re-applies availability to the providers enabled at attach; stream errors
        // are only logged.
        disposables.add(ssoManager.observeSsoStatus()
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(aBoolean -> applySsoAvailability(hasAmazonSsoProvider, view,
                                hasFacebookSsoProvider, hasGoogleSsoProvider, aBoolean),
                                SsoLoginPresenter::logSsoStatusError));

        view.setSignupVisibility(
                featureToggles.isSignUpEnabled() ? View.VISIBLE : View.GONE);

        // The password field is visible only when the login form is enabled and SSO-only mode is
        // off.
        view.setPasswordVisibility(
                featureToggles.isLoginFormEnabled() && !featureToggles.isSsoOnlyMode() ?
                        View.VISIBLE : View.GONE);

        // Precedence makes this (form enabled AND some SSO provider) OR help enabled. Example:
        // form enabled, no providers, help disabled gives GONE.
        view.setHelpVisibility(featureToggles.isLoginFormEnabled() && isSsoAvailable ||
                featureToggles.isHelpEnabled() ? View.VISIBLE : View.GONE);

        // The slogan is looked up for the session's country and language; it is shown only when
        // its toggle is on and the text is non-empty.
        final String sloganText = stringProvider.getSlogan(sessionInfoProvider.getCountry(),
                sessionInfoProvider.getLanguage());
        if (featureToggles.isSloganEnabled() && !stringProvider.isEmpty(sloganText)) {
            view.setSloganVisibility(View.VISIBLE);
            view.setSlogan(slogan.format(sloganText));
        } else {
            view.setSloganVisibility(View.GONE);
        }
    }

    /**
     * A network error wins over any code. Otherwise the code picks the message. For 203 the
     * server's "login" field error is used when non-empty, else it falls through to default.
     * Default appends the code, so code 500 gives the unknown-error text plus " (500)". Case 12
     * fills the support format with a label and the configured support email. Cases after default
     * still match normally.
     */
    @VisibleForTesting
    CharSequence getErrorMessage(final ZapiException e) {
        if (e.isNetworkError()) {
            return stringProvider.getString(ResourceIdsAppStrings.NO_NETWORK);
        }
        switch (e.getCode()) {
            case 200:
                return stringProvider.getString(ResourceIdsAppStrings.ERROR_SERVER);
            case 422:
                return stringProvider.getString(ResourceIdsAppStrings.ERROR_INVALID_INPUT);
            case 203: {
                final String msg = e.getFieldError("login");
                if (!stringProvider.isEmpty(msg)) {
                    return msg;
                }
                //$FALL-THROUGH$
            }
            default:
                return stringProvider.getString(ResourceIdsAppStrings.UNKNOWN_ERROR) +
                        stringProvider.format(" (%d)", e.getCode());
            case 210:
                return stringProvider.getString(ResourceIdsAppStrings.ERROR_LOCKED_ACCOUNT);
            case 213:
                return stringProvider.getString(ResourceIdsAppStrings.ERROR_SESSION_EXPIRED);
            case 214:
                return stringProvider.getString(ResourceIdsAppStrings.ERROR_TOO_MANY_ATTEMPTS);
            case 12:
                return stringProvider.format(
                        stringProvider.getString(ResourceIdsAppStrings.CONTACT_SUPPORT_FORMAT),
                        stringProvider.getString(ResourceIdsAppStrings.SUPPORT_LABEL),
                        featureToggles.getSupportEmail());
        }
    }

    public interface LoginView {

        void showProgress();

        void showLoginForm();

        void showError(final CharSequence errorMessage);

        void hideProgress();

        void showSsoFallback(final SsoProvider ssoProvider);

        void showSsoProvider(final boolean available, final SsoProvider ssoProvider);

        void setSsoProviderEnabled(SsoProvider ssoProvider, final boolean enabled);

        void setSsoButtonsVisibility(int visibility);

        void setSignupVisibility(int visibility);

        void setPasswordVisibility(int visibility);

        void setHelpVisibility(int visibility);

        void setSloganVisibility(int visibility);

        void setSlogan(Spanned slogan);
    }
}
