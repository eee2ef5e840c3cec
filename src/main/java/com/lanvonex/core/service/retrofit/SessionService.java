/*
 * Coordinates the client's server session and everything that depends on it. It starts sessions
 * through sessionApi.hello, logs in by credentials, token or SSO, logs out and wipes local state,
 * loads the playlist into the channel and recording caches, and verifies store purchases. Reactive
 * calls run on the RxSchedulers io scheduler and deliver on its main-thread scheduler, while
 * recording and series updates use Retrofit calls wrapped in RetrofitCallback. Session-producing
 * successes call syncCookies, and many failure paths go through handleZapiError, which starts a
 * fresh forced session for codes 3 and 18. A purchase whose verification fails can be parked in
 * sessionState and is retried when a logged-in session next loads.
 */
package com.lanvonex.core.service.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.Logger;
import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.StreamSettingsCache;
import app.util.CacheCleaner;
import app.util.CookieSynchronizer;
import app.util.PlaylistCache;
import app.util.SessionCleaner;

import com.lanvonex.android.iab.purchase.PurchaseService;
import com.lanvonex.core.component.channel.ChannelManager;
import com.lanvonex.core.component.consents.ConsentsManager;
import com.lanvonex.core.component.login.LoginManager;
import com.lanvonex.core.component.recording.RecordingListener;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.model.AmazonReceipt;
import com.lanvonex.core.model.Channel;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.model.PendingSubscription;
import com.lanvonex.core.model.RecordingInfo;
import com.lanvonex.core.model.RecordingInfoResponse;
import com.lanvonex.core.model.Shop;
import com.lanvonex.core.prefs.AppPreferences;
import com.lanvonex.core.prefs.LoginPreferences;
import com.lanvonex.core.provider.ChannelCache;
import com.lanvonex.core.provider.ProviderReset;
import com.lanvonex.core.provider.RecordingCache;
import com.lanvonex.core.provider.ThreadScheduler;
import com.lanvonex.core.service.ZapiService;
import com.lanvonex.core.service.response.PlaylistResponse;
import com.lanvonex.core.service.response.RecordingResponse;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.tracking.TrackingHelper;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.network_util.response.ZapiSuccessResponse;
import com.lanvonex.zsessionmanager.model.EvsaNoInfo;

import json.GsonProvider;
import billing.PurchaseInfo;
import advertising.TokenRequester;
import evsano.EvsaNoManager;
import recorder.CleanupManager;
import network.ZapiErrorMapper;
import rxschedulers.RxSchedulers;
import channel.ChannelFieldProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sessionmodel.HelloRequestParams;
import sessionmodel.SessionFlags;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import com.lanvonex.core.model.SsoProvider;
import locale.LocaleProvider;
import platform.IntentBroadcaster;

public class SessionService {
    private static final String TAG = "x0";

    /**
     * Source of the playlist, recording, series, purchase and stop-watch requests, returned either
     * as Singles or as Retrofit Calls.
     */
    private final ServiceHeaderProvider sessionRepository;
    private final Context context;
    /**
     * Shared mutable session state read and written across this class: uuid, session settings and
     * extra, the data-reset flag, the pending subscription and stored responses.
     */
    private final AppPrefs sessionState;
    private final AppPreferences appPreferences;
    private final EpgChannelSource epgRepository;
    private final CacheCleaner cacheCleaner;
    private final SessionCleaner sessionCleaner;
    private final TrackingHelper tracker;
    private final IntentBroadcaster intentBroadcaster;
    private final ThreadScheduler threadScheduler;
    private final ExtendedAppConfig extendedAppConfig;
    private final TokenRequester tokenRequester;
    private final ProviderReset providerReset;
    private final DeviceIdentifier deviceIdentifier;
    private final LocaleProvider localeProvider;
    private final LoginPreferences loginPreferences;
    private final ConsentsManager consentsManager;
    private final ZapiErrorMapper errorMapper;
    /**
     * Holds the last playback state (play-when-ready, position, playable), which onLogoutCleanup
     * resets.
     */
    private final StreamSettingsCache sessionCookies;
    private final LoginManager loginManager;
    /**
     * Decides per channel, from its quality list, whether the channel is kept in the cached
     * channel list.
     */
    private final ChannelFieldProvider qualityFilter;
    private final ChannelManager channelManager;
    private final EpgCache epgCache;
    private final PlaylistCache playlistCache;
    private final PurchaseService purchaseManager;
    /**
     * Called once per configured topic each time a session is requested.
     */
    private final CookieSynchronizer topicSubscriber;
    private final RecordingListener recordingManager;
    /**
     * Performs the session calls themselves (hello, login variants, logout, fetchSession) and
     * keeps the current session info read by reloadSessionIfNeeded.
     */
    private final EvsaNoManager sessionApi;
    private final CleanupManager cleanupManager;
    /**
     * Loaded next to the playlist in fetchChannelsWithRecordings; its value is discarded, so it
     * only gates and can fail that Single.
     */
    private final ZapiService.FavoriteStore favoriteStore;

    public SessionService(
            Context context,
            ServiceHeaderProvider sessionRepository,
            AppPrefs sessionState,
            AppPreferences appPreferences,
            EpgChannelSource epgRepository,
            CacheCleaner cacheCleaner,
            SessionCleaner sessionCleaner,
            TrackingHelper tracker,
            IntentBroadcaster intentBroadcaster,
            ThreadScheduler threadScheduler,
            ExtendedAppConfig extendedAppConfig,
            TokenRequester tokenRequester,
            ProviderReset providerReset,
            DeviceIdentifier deviceIdentifier,
            LocaleProvider localeProvider,
            LoginPreferences loginPreferences,
            ConsentsManager consentsManager,
            ZapiErrorMapper errorMapper,
            StreamSettingsCache sessionCookies,
            LoginManager loginManager,
            ChannelFieldProvider qualityFilter,
            ChannelManager channelManager,
            EpgCache epgCache,
            PlaylistCache playlistCache,
            PurchaseService purchaseManager,
            CookieSynchronizer topicSubscriber,
            RecordingListener recordingManager,
            EvsaNoManager sessionApi,
            CleanupManager cleanupManager,
            ZapiService.FavoriteStore favoriteStore
    ) {
        // The constructor only stores collaborators and calls none of them, so creating the
        // service has no side effects.
        this.sessionRepository = sessionRepository;
        this.context = context;
        this.sessionState = sessionState;
        this.appPreferences = appPreferences;
        this.epgRepository = epgRepository;
        this.cacheCleaner = cacheCleaner;
        this.sessionCleaner = sessionCleaner;
        this.tracker = tracker;
        this.intentBroadcaster = intentBroadcaster;
        this.threadScheduler = threadScheduler;
        this.extendedAppConfig = extendedAppConfig;
        this.tokenRequester = tokenRequester;
        this.providerReset = providerReset;
        this.deviceIdentifier = deviceIdentifier;
        this.localeProvider = localeProvider;
        this.loginPreferences = loginPreferences;
        this.consentsManager = consentsManager;
        this.errorMapper = errorMapper;
        this.sessionCookies = sessionCookies;
        this.loginManager = loginManager;
        this.qualityFilter = qualityFilter;
        this.channelManager = channelManager;
        this.epgCache = epgCache;
        this.playlistCache = playlistCache;
        this.purchaseManager = purchaseManager;
        this.topicSubscriber = topicSubscriber;
        this.recordingManager = recordingManager;
        this.sessionApi = sessionApi;
        this.cleanupManager = cleanupManager;
        this.favoriteStore = favoriteStore;
    }

    /**
     * Looks up the advertising id first and continues on either outcome; on a lookup error the
     * hello request is sent with a null token instead of failing. Both callbacks may be null, as
     * when handleZapiError starts a session, because notifySuccess and notifyError check for null.
     */
    private void requestSession(boolean force, final SuccessCallback<EvsaNoInfo> callback, final ErrorCallback errorCallback) {
        tokenRequester.getAdvertisingId().subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String token) {
                requestSessionInfo(force, token, callback, errorCallback);
            }

            @Override
            public void onError(Throwable e) {
                requestSessionInfo(force, null, callback, errorCallback);
            }
        });
    }

    private void requestSessionInfo(boolean force, @Nullable String token, final SuccessCallback<EvsaNoInfo> callback, final ErrorCallback errorCallback) {
        // sessionApi.hello(...) and its HelloRequestParams are evaluated while the chain is
        // assembled on the caller's thread, so those values are read before updateLocalData runs;
        // only the subscription to hello waits for the Completable. doOnSuccess and doOnError sit
        // before observeOn and therefore run on the io thread, and the error still reaches
        // errorCallback after handleZapiError has run.
        Completable.fromAction(this::updateLocalData)
                .andThen(sessionApi.hello(new HelloRequestParams(
                                extendedAppConfig.getAppToken(),
                                sessionState.getUuid(),
                                localeProvider.getLocale().getLanguage(),
                                "json",
                                "2.2345.1",
                                deviceIdentifier.getDeviceType(context),
                                token,
                                "True",
                                sessionState.getSessionSettings().getValue(),
                                sessionState.getSessionExtra()
                        ),
                        force
                )).doOnSuccess(this::onSessionLoaded)
                .doOnError(createErrorHandler())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())

                .subscribe((sessionInfo) -> SessionService.notifySuccess(callback, sessionInfo), (throwable) -> notifyError(errorCallback, throwable));
    }

    /**
     * Retries a parked purchase only for a logged-in session, because verification needs an
     * account; cookies are synced either way.
     */
    private void onSessionLoaded(final EvsaNoInfo sessionInfo) throws Exception {
        if (sessionInfo.isLoggedIn() && sessionState.getPendingSubscription() != null) {
            subscribePendingPurchase(sessionState.getPendingSubscription());
        }
        syncCookies();
    }

    private void updateLocalData() throws Exception {
        // The reset flag is cleared only after every clear and the login reset succeed, so a
        // throwing clear leaves it set and the reset is retried on the next request; the throw
        // also fails the Completable, so hello is not subscribed and errorCallback gets the mapped
        // error.
        if (sessionState.isDataResetPending()) {
            cacheCleaner.clearChannelCache();
            cacheCleaner.clearEpgCache();
            cacheCleaner.clearImageCache();
            loginManager.reset();
            sessionState.clearDataResetPending();
        }

        // Unlike the guarded reset above, the playlist cache is cleared and topic cookies are
        // synced on every session request.
        playlistCache.clear();
        for (String topic : extendedAppConfig.getTopics()) {
            topicSubscriber.syncCookies(topic);
        }
    }

    /**
     * Maps any Throwable to a ZapiException and applies handleZapiError; used with doOnError, so
     * the original error still continues downstream.
     */
    private Consumer<Throwable> createErrorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleZapiError(errorMapper.mapError(throwable));
            }
        };
    }

    private void handleZapiError(@NonNull final ZapiException apiError) {
        // Error codes that require a new session
        switch (apiError.getCode()) {
            case 3:
                // A forced session request is started directly here, without callbacks.
                requestSession(true, null, null);
                break;
            case 18:
                // The parked subscription is dropped before the new session starts, so
                // onSessionLoaded for that session does not resubmit it.
                sessionState.setPendingSubscription(null);
                providerReset.reset();
                requestSession(true, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new list in the playlist's order holding only channels whose quality list
     * qualityFilter supports; for example three channels with one unsupported give a list of two,
     * and empty input gives an empty list.
     */
    private List<Channel> filterChannelsByQuality(List<Channel> allChannels) {
        List<Channel> filterChannels = new ArrayList<>();
        for (Channel channel : allChannels) {
            if (qualityFilter.isSupported(channel.getQualityList())) {
                filterChannels.add(channel);
            }
        }
        return filterChannels;
    }

    /**
     * Same work as onSessionLoaded, but in loginWithSso it is placed after observeOn and so runs
     * on the main thread.
     */
    private void onSsoLoginPending(EvsaNoInfo result) throws Exception {
        if (result.isLoggedIn() && sessionState.getPendingSubscription() != null) {
            subscribePendingPurchase(sessionState.getPendingSubscription());
        }
        syncCookies();
    }

    /**
     * The tracking SsoCallback is always told first, then the caller's callback if one was given.
     */
    private static void notifySsoSuccess(
            SsoCallback ssoCallback,
            ApiCallback<EvsaNoInfo> callback,
            EvsaNoInfo result) throws Exception {
        ssoCallback.onSuccess(result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * ssoType must be non-null because its name() goes into the log message; the error is mapped
     * separately for each callback.
     */
    private void onSsoLoginError(SsoProvider ssoType, SsoCallback ssoCallback, ApiCallback<EvsaNoInfo> callback, Throwable error) throws Exception {
        Logger.error(TAG, "Could not retrieve session logging in with sso " + ssoType.name(), error);
        ssoCallback.onError(errorMapper.mapError(error));
        if (callback != null) {
            callback.onError(errorMapper.mapError(error));
        }
    }

    /**
     * Credential login carries no SSO provider, so onSessionUpdated tracks success with a null
     * source.
     */
    private void onCredentialLoginSuccess(EvsaNoInfo result) throws Exception {
        onSessionUpdated(result);
    }

    /**
     * Reports a not-logged-in user state with a null source; the error itself still reaches the
     * subscriber.
     */
    private void onCredentialLoginError(Throwable error) throws Exception {
        resetSsoTracking();
    }

    private void onTokenLoginSuccess(EvsaNoInfo result) throws Exception {
        onSessionUpdated(result);
    }

    private void onTokenLoginError(Throwable error) throws Exception {
        resetSsoTracking();
    }

    /**
     * Completion action for the asynchronous EPG clear during logout, where nothing needs to
     * follow.
     */
    private static void doNothing() throws Exception {
    }

    /**
     * A failed EPG clear is only logged; the rest of logout cleanup has already continued without
     * it.
     */
    private static void logAfterLogoutError(Throwable error) throws Exception {
        Logger.error(TAG, "afterLogoutActions", error);
    }

    /**
     * Runs after both a successful and a failed server logout, so local user data is wiped either
     * way. The steps up to the EPG clear are synchronous, the EPG clear is started but not
     * awaited, and a new non-forced session is requested last so it is built from the cleared
     * state.
     */
    private void onLogoutCleanup() {
        sessionState.clearSession();
        cleanupManager.clear();
        // Restores the playback defaults: play-when-ready on, with no remembered position or
        // playable.
        sessionCookies.setLastPlayWhenReady(true);
        sessionCookies.setLastStreamPosition(null);
        sessionCookies.setLastPlayable(null);
        appPreferences.clear();
        loginPreferences.clear();
        consentsManager.clear();
        loginManager.clear();
        sessionCleaner.clearUserData();
        sessionCleaner.clearPlaybackData();
        sessionCleaner.clearHistory();
        sessionCleaner.clearSettings();
        RecordingCache.clear(context);
        // Fire-and-forget: ChannelCache is cleared and the new session is requested before this
        // clear finishes.
        epgRepository.clear()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(() -> doNothing(),
                        throwable -> logAfterLogoutError(throwable)
                );

        ChannelCache.clear(context);
        ChannelCache.clearMetadata(context);
        tracker.track(Tracking.Screen.LOGOUT_COMPLETE, null, null, null, null);
        providerReset.reset();
        // Starts an anonymous session right after logout, with no callbacks.
        loadSessionDefault();
    }

    /**
     * A null callback drops the result silently; the same holds for notifyCredentialSuccess below.
     */
    private static void notifySuccess(SuccessCallback<EvsaNoInfo> callback, EvsaNoInfo sessionInfo) throws Exception {
        if (callback != null) {
            callback.onSuccess(sessionInfo);
        }
    }
    private static void notifyCredentialSuccess(SuccessCallback<EvsaNoInfo> callback, EvsaNoInfo sessionInfo) throws Exception {
        if (callback != null) {
            callback.onSuccess(sessionInfo);
        }
    }

    /**
     * The error is mapped only when a callback exists; with a null callback it is dropped.
     */
    private void notifyError(ErrorCallback errorCallback, Throwable throwable) throws Exception {
        if (errorCallback != null) {
            errorCallback.onError(errorMapper.mapError(throwable));
        }
    }


    private void notifyCredentialError(ErrorCallback errorCallback, Throwable throwable) throws Exception {
        if (errorCallback != null) {
            errorCallback.onError(errorMapper.mapError(throwable));
        }
    }

    /**
     * Track the login with the specified source
     * to indicate that it did not succeed
     */
    private void trackSsoSession(SsoProvider source) {
        // source may be null, as when resetSsoTracking reports a failed credential or token login.
        tracker.reportUserState(source, false);
    }

    private void onSessionUpdated(EvsaNoInfo sessionInfo) {
        // Cookies are synced before tracking so the WebView cookie store reflects the new session
        // first.
        syncCookies();
        trackSsoSuccess(sessionInfo, null);
    }

    /**
     * Track the SSO login with the specified source
     * to indicate the user is successfully logged-in
     */
    private void trackSsoSuccess(EvsaNoInfo sessionInfo, SsoProvider source) {
        // Logged-in state is always reported; the change event is sent only when flags are present
        // and hasChanged is true, so null flags count as unchanged.
        tracker.reportUserState(source, true);
        final SessionFlags flags = sessionInfo.getFlags();
        if (flags != null && flags.hasChanged()) {
            tracker.reportUserStateChange(source, true);
        }
    }

    /**
     * Discards results; passing it with emptyErrorConsumer to subscribe keeps RxJava from routing
     * errors to its global OnErrorNotImplementedException handler.
     */
    @NonNull
    private <T> Consumer<T> emptyConsumer() {
        //noinspection UnnecessaryLambda
        return new Consumer<T>() {
            @Override
            public void accept(T t) {

            }
        };
    }

    @NonNull
    private Consumer<Throwable> emptyErrorConsumer() {
        //noinspection UnnecessaryLambda
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {

            }
        };
    }

    /**
     * Fire-and-forget verification whose outcome matters only through verifyPurchase's own side
     * effects, which clear or re-park the subscription.
     */
    @SuppressLint("CheckResult")
    private void subscribePendingPurchase(@NonNull final PendingSubscription pendingSubscription) {
        verifyPurchase(pendingSubscription)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(emptyConsumer(), emptyErrorConsumer());
    }

    /**
     * Broadcast an intent with the given action.
     *
     * @param actionName the intent action
     * @param data       extras added to the intent, may be null
     */
    private void sendIntent(String actionName, Bundle data) {
        // Extras are added only for non-null data; both calls in this class pass null, so the
        // timeout intent carries only its action.
        Intent intent = new Intent(actionName);
        if (data != null) {
            intent.putExtras(data);
        }

        intentBroadcaster.send(intent);
    }

    @SuppressLint("CheckResult")
    private void refreshChannelsWithDelay(long delay, final boolean reloadSession) {
        // The fetch starts at once; delay only postpones the follow-up step. With delay 5000 the
        // playlist is loaded immediately and the session reload runs about five seconds after the
        // result arrives. Single.delay uses the computation scheduler, so onChannelsRefreshed runs
        // there, not on the main thread.
        fetchChannelsWithRecordings()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())

                .delay(delay, TimeUnit.MILLISECONDS)

                .doOnSuccess(mergedData -> onChannelsRefreshed(reloadSession, mergedData))

                .subscribe(emptyConsumer(), emptyErrorConsumer());
    }

    /**
     * mergedData is ignored; the only follow-up is the optional session reload.
     */
    private void onChannelsRefreshed(boolean reloadSession, List mergedData) throws Exception {
        if (reloadSession) {
            reloadSessionIfNeeded();
        }
    }

    private void reloadSessionIfNeeded() {
        // Uses the session info sessionApi already holds; with no session or an inactive one
        // nothing is fetched, and a fetched result goes to a callback that ignores it.
        EvsaNoInfo session = sessionApi.getSessionInfo();
        if (session == null || !session.isActive()) {
            return;
        }
        fetchSessionInfo(new EmptySessionCallback());
    }

    /**
     * Forced session request. Single.create starts a new request for every subscriber, and the
     * emitter receives the mapped ZapiException on failure.
     */
    public Single<EvsaNoInfo> loadSession() {
        return Single.create(this::emitLoadSession);
    }

    private void emitLoadSession(SingleEmitter<EvsaNoInfo> emitter) throws Exception {
        requestSession(true, emitter::onSuccess, emitter::onError);
    }

    /**
     * Refreshes the caches without reloading the session afterwards.
     */
    public void refreshChannels() {
        refreshChannelsWithDelay(0, false);
    }

    /**
     * Same as reloadChannelsAfter(0): the session is reloaded right after the playlist is
     * processed.
     */
    public void reloadChannels() {
        reloadChannelsAfter(0);
    }

    public void reloadChannelsAfter(long delay) {
        refreshChannelsWithDelay(delay, true);

    }

    public void requestSeriesUpdate(@NonNull String seriesId, @Nullable ApiCallback<ZapiSuccessResponse> callback) {
        // The callback may be null; an HTTP error response also passes through handleZapiError in
        // RetrofitCallback before it is reported.
        sessionRepository.updateSeries(seriesId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void requestRecordingUpdate(@NonNull String recordingId, @Nullable ApiCallback<ZapiSuccessResponse> callback) {
        sessionRepository.updateRecording(recordingId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void requestDeleteRecording(@NonNull String recordingId, @Nullable ApiCallback<ZapiSuccessResponse> callback) {
        sessionRepository.deleteRecording(recordingId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void requestStopWatch(@NonNull String stopUrl, @Nullable ApiCallback<ZapiSuccessResponse> callback) {
        // stopUrl is passed to sessionRepository as given; delivery follows the same
        // RetrofitCallback rules as the recording calls.
        sessionRepository.stopWatch(stopUrl).enqueue(new RetrofitCallback<>(callback));
    }

    public Single<ZapiSuccessResponse> verifyPurchase(@NonNull final PendingSubscription subscription) {
        // The flag is false only for Shop.AMAZON and true for every other shop.
        boolean verifiedByThirdParty = !subscription.shop.equals(Shop.AMAZON);
        return sessionRepository.verifyPurchase(subscription.shop.shopId, subscription.receipt, verifiedByThirdParty)
                .doOnSuccess(new Consumer<ZapiSuccessResponse>() {
                    @Override
                    public void accept(ZapiSuccessResponse response) {
                        // Cleared first so later session loads do not resubmit a purchase that has
                        // just been accepted.
                        sessionState.setPendingSubscription(null);
                        // The refreshed session triggers channel and EPG refreshes; a failure of
                        // this follow-up is ignored and does not undo the verification.
                        fetchSessionInfo(new ApiCallback<EvsaNoInfo>() {
                            @Override
                            public void onSuccess(EvsaNoInfo result) {
                                channelManager.refresh();
                                epgCache.refresh();
                            }

                            @Override
                            public void onError(ZapiException exception) {

                            }
                        });
                        if (subscription.shop.equals(Shop.AMAZON)) {
                            // For Shop.AMAZON the receipt string is parsed as JSON; a null parse
                            // or an empty receipt id only logs a warning, and the verification
                            // still counts as a success.
                            AmazonReceipt ar = GsonProvider.get().fromJson(subscription.receipt, AmazonReceipt.class);
                            if (ar != null && !TextUtils.isEmpty(ar.getReceiptId())) {
                                purchaseManager.consumeReceipt(ar.getReceiptId());
                            } else {
                                Logger.warn(TAG, "Could not notify amazon about fullfillment");
                            }
                        }
                    }
                })
                .doOnError(createErrorHandler())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        ZapiException apiError = errorMapper.mapError(error);
                        if (
                            // No subscription is pending yet; keep this one for a later retry
                            // on timeouts and connection errors
                            sessionState.getPendingSubscription() == null
                                    && (apiError.isTimeout() || apiError.getCode() == 322)) {
                            sessionState.setPendingSubscription(subscription);
                        }
                    }
                });
    }

    public Single<PurchaseInfo> fetchPurchaseInfo(String receipt) {

        // No schedulers are applied; the subscriber chooses the threads.
        return sessionRepository.getPurchaseInfo(receipt)
                .doOnError(createErrorHandler());
    }

    /**
     * Fetches the playlist and the user's favourites, caches the quality-filtered channels and the
     * recordings, and emits the recording list.
     */
    public Single<List<RecordingInfo>> fetchChannelsWithRecordings() {
        // zipWith waits for both sources and keeps only the playlist, so a failure of either fails
        // the whole Single. processPlaylist runs on the thread that emits last, which the
        // subscriber decides.
        return sessionRepository.getPlaylist().zipWith(favoriteStore.load(), (playlist, favorites) -> playlist)
                .map(playlistResponse -> processPlaylist(playlistResponse))
                .doOnError(createErrorHandler());
    }

    private List<RecordingInfo> processPlaylist(PlaylistResponse playlistResponse) throws Exception {
        // Only the filtered channels are cached, while recordings are all cached unfiltered. A
        // null recordings list makes the loop throw NullPointerException, which surfaces as the
        // Single's error.
        List<Channel> filteredChannels = filterChannelsByQuality(playlistResponse.getChannels());
        ChannelCache.saveChannels(context, filteredChannels);
        List<RecordingInfoResponse> recordingsResponse = playlistResponse.getRecordings();
        List<RecordingInfo> recordings = new ArrayList<>();
        for (RecordingInfoResponse rir : recordingsResponse) {
            recordings.add(rir.toRecordingInfo());
        }
        RecordingCache.saveAll(context, recordings);
        sessionState.storeResponse(playlistResponse);
        // The HashSet removes duplicate series before the recorded-series set is updated.
        recordingManager.getRecordedSeries().update(new HashSet<>(playlistResponse.getRecordedTvSeries()));
        return recordings;
    }

    public Single<PlaylistResponse> fetchPlaylist() {
        // Returns the raw playlist without filtering or caching; only the error handling is shared
        // with fetchChannelsWithRecordings.
        return sessionRepository.getPlaylist()
                .doOnError(createErrorHandler());
    }

    public void fetchSessionInfo(@Nullable ApiCallback<EvsaNoInfo> callback) {
        // ThreadedCallback syncs cookies for session results, runs handleZapiError on failures and
        // accepts a null callback.
        sessionApi.fetchSession()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new ThreadedCallback<>(callback));
    }

    @Deprecated
    public Single<RecordingInfo> fetchRecording(long recordingId) {
        // The response is stored in sessionState before conversion, and the converted recording is
        // cached before any subscriber sees it.
        return sessionRepository.getRecording(recordingId)
                .map(this::convertRecording)
                .doOnSuccess(this::saveRecording)
                .doOnError(createErrorHandler());
    }

    private RecordingInfo convertRecording(RecordingResponse response) throws Exception {
        // Stores the whole response before unwrapping its recording; a throw in either step fails
        // the Single.
        sessionState.storeResponse(response);
        return response.getRecording().toRecordingInfo();
    }

    private void saveRecording(RecordingInfo recording) throws Exception {
        RecordingCache.save(context, recording);
    }

    /**
     * The reloadChannels flag is not read; only EvsaNoInfo results trigger a cookie sync, and
     * the result is returned unchanged.
     */
    @Deprecated
    private <T> T handleSessionResult(T result, boolean reloadChannels) {
        if (result instanceof EvsaNoInfo) {
            syncCookies();
        }
        return result;
    }

    private void syncCookies() {
        // CookieSyncManager.getInstance throws IllegalStateException unless
        // CookieSyncManager.createInstance was called earlier in the process.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Tracking-only callback, one per loginWithSso call, bound to that call's provider.
     */
    private class SsoCallback implements ApiCallback<EvsaNoInfo> {
        final SsoProvider ssoType;

        SsoCallback(SsoProvider ssoType) {
            this.ssoType = ssoType;
        }

        @Override
        public void onError(ZapiException exception) {
            trackSsoSession(ssoType);
        }

        @Override
        public void onSuccess(EvsaNoInfo result) {
            trackSsoSuccess(result, ssoType);
        }
    }

    /**
     * Non-forced session request with no callbacks, also used to restart the session after logout.
     */
    public void loadSessionDefault() {
        requestSessionWithCallback(null);
    }

    public void requestSessionWithCallback(SuccessCallback<EvsaNoInfo> successCallback) {
        requestSessionWithErrorCallback(successCallback, null);
    }

    /**
     * Every overload here ends in requestSession with force false; only loadSession forces.
     */
    public void requestSessionWithErrorCallback(SuccessCallback<EvsaNoInfo> successCallback, ErrorCallback errorCallback) {
        requestSession(false, successCallback, errorCallback);
    }

    private void emitSessionRequest(SingleEmitter<EvsaNoInfo> emitter) throws Exception {
        requestSessionWithErrorCallback(emitter::onSuccess, emitter::onError);
    }

    /**
     * Non-forced counterpart of loadSession; each subscriber triggers its own request.
     */
    public Single<EvsaNoInfo> loadSessionObservable() {
        return Single.create(this::emitSessionRequest);
    }

    public Single<EvsaNoInfo> loginWithToken(@NonNull final String token) {
        // No schedulers or handleZapiError are applied; the subscriber sees the raw error after
        // tracking has been reset.
        return sessionApi.loginWithToken(token)
                .doOnSuccess(this::onTokenLoginSuccess)
                .doOnError(this::onTokenLoginError);
    }

    private void resetSsoTracking() {
        trackSsoSession(null);
    }

    @SuppressLint("CheckResult")
    public void loginWithCredentials(
            @NonNull String login,
            @NonNull String password,
            final SuccessCallback<EvsaNoInfo> callback,
            final ErrorCallback errorCallback
    ) {
        // The doOn hooks run on the io thread before observeOn, so cookie sync and tracking finish
        // before either callback is called on the main thread. Errors here do not pass through
        // handleZapiError.
        sessionApi.login(login, password)
                .doOnSuccess(this::onCredentialLoginSuccess)
                .doOnError(this::onCredentialLoginError)

                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())

                .subscribe((result) -> notifyCredentialSuccess(callback, result), (error) -> notifyCredentialError(errorCallback, error));
    }

    @SuppressLint("CheckResult")
    public void loginWithSso(@NonNull final SsoProvider ssoType, @NonNull String token, @Nullable final ApiCallback<EvsaNoInfo> callback) {
        final SsoCallback ssoCallback = new SsoCallback(ssoType);

        // observeOn comes before the doOn hooks, so the pending-purchase check, cookie sync and
        // handleZapiError run on the main thread.
        sessionApi.loginWithSso(ssoType.id, token)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .doOnSuccess(this::onSsoLoginPending)
                .doOnError(createErrorHandler())
                .subscribe((sessionData) -> notifySsoSuccess(ssoCallback, callback, sessionData), (error) -> onSsoLoginError(ssoType, ssoCallback, callback, error));
    }

    public Single<EvsaNoInfo> logout() {
        // createErrorHandler runs before onLogoutFailed, so for code 3 or 18 a forced session
        // request may start before cleanup, which then issues its own default request. The error
        // still reaches the subscriber.
        return sessionApi.logout()
                .doOnSuccess(this::onLogoutSucceeded)
                .doOnError(createErrorHandler())
                .doOnError(this::onLogoutFailed);
    }

    private void onLogoutSucceeded(EvsaNoInfo response) throws Exception {
        onLogoutCleanup();
        syncCookies();
    }

    private void onLogoutFailed(Throwable error) throws Exception {
        // On a failed server logout the session held by sessionApi is cleared too, after the local
        // wipe.
        onLogoutCleanup();
        sessionApi.clearSession();
    }

    /**
     * Adapts a Retrofit Callback to ApiCallback. Results are delivered to the caller's
     * fallbackCallback, either directly or after callback has run on a separate thread, with the
     * fallback then posted to the threadScheduler looper.
     */
    class RetrofitCallback<T> implements Callback<T> {

        /**
         * The Handler is bound to the threadScheduler looper, not to the thread that builds this
         * callback.
         */
        private final Handler handler = new Handler(threadScheduler.getLooper());
        private final ApiCallback<T> fallbackCallback;
        private boolean wrapResults = false;
        private ApiCallback<T> callback;

        RetrofitCallback(@Nullable ApiCallback<T> callback) {
            this.fallbackCallback = callback;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Logger.debug(TAG, "onFailure: " + t.getLocalizedMessage());
            dispatchFailure(errorMapper.mapError(t));
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            Logger.debug(TAG, "onResponse: " + response);
            if (response.isSuccessful()) {
                // Successful bodies pass through handleSessionResult, which syncs cookies when the
                // body is a EvsaNoInfo.
                dispatchSuccess(handleSessionResult(response.body(), wrapResults));
            } else {
                // Non-2xx responses are mapped from the response itself, trigger any session
                // restart first and are reported after that.
                final ZapiException apiError = errorMapper.mapResponse(response);
                handleZapiError(apiError);
                dispatchFailure(apiError);
            }
        }

        /**
         * With callback set, callback runs on a new thread and the fallback notification is then
         * posted to the looper; otherwise the fallback is notified on the current thread.
         */
        private void dispatchFailure(ZapiException exception) {
            if (callback != null) {
                new Thread(new BackgroundFailureTask(this, exception)).start();
            } else {
                notifyErrorCallback(exception);
            }
        }

        private void dispatchSuccess(T result) {
            if (callback != null) {
                new Thread(new BackgroundSuccessTask(this, result)).start();
            } else {
                notifySuccessCallback(result);
            }
        }

        private void notifyErrorCallback(final ZapiException apiError) {
            // The timeout broadcast is sent even when there is no fallback callback to notify.
            if (apiError.isTimeout()) {
                sendIntent("com.lanvonex.player.service.event.NETWORK_TIMEOUT", null);
            }
            if (fallbackCallback != null) {
                fallbackCallback.onError(apiError);
            }
        }

        private void notifySuccessCallback(T result) {
            if (fallbackCallback != null) {
                fallbackCallback.onSuccess(result);
            }
        }
    }

    /**
     * Runs the secondary callback on its own thread, then posts the fallback notification, so the
     * fallback always hears after that callback returns; raw types make the calls unchecked.
     */
    private class BackgroundFailureTask implements Runnable {

        final RetrofitCallback outer;
        final ZapiException error;

        BackgroundFailureTask(RetrofitCallback outer, ZapiException error) {
            this.outer = outer;
            this.error = error;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            outer.callback.onError(error);
            outer.handler.post(new MainFailureTask(this));
        }
    }


    /**
     * Runs on the threadScheduler looper and hands the stored error to the fallback path, which
     * includes the timeout broadcast.
     */
    private class MainFailureTask implements Runnable {
        final BackgroundFailureTask task;

        MainFailureTask(BackgroundFailureTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.outer.notifyErrorCallback(task.error);
        }
    }

    /**
     * Success counterpart of BackgroundFailureTask with the same ordering: secondary callback
     * first, fallback posted afterwards.
     */
    private class BackgroundSuccessTask implements Runnable {

        final RetrofitCallback outer;
        final Object result;

        BackgroundSuccessTask(RetrofitCallback outer, Object result) {
            this.outer = outer;
            this.result = result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            outer.callback.onSuccess(result);
            outer.handler.post(new MainSuccessTask(this));
        }
    }


    /**
     * Runs on the threadScheduler looper and passes the stored result to the fallback callback.
     */
    private class MainSuccessTask implements Runnable {
        final BackgroundSuccessTask task;

        MainSuccessTask(BackgroundSuccessTask task) {
            this.task = task;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            task.outer.notifySuccessCallback(task.result);
        }
    }

    /**
     * Ignores errors; subclasses only supply onSuccess.
     */
    abstract class EmptyCallback<T> implements ApiCallback<T> {

        @Override
        public void onError(ZapiException exception) {

        }
    }

    /**
     * Discards both outcomes; used where a session fetch is wanted only for its side effects, such
     * as cookie sync and error handling.
     */
    class EmptySessionCallback extends EmptyCallback<EvsaNoInfo> {

        EmptySessionCallback() {

        }

        @Override
        public void onSuccess(EvsaNoInfo result) {

        }
    }

    /**
     * Bridges a SingleObserver to ApiCallback for fetchSessionInfo, adding cookie sync for session
     * results and handleZapiError for failures before the caller is told.
     */
    private class ThreadedCallback<T> implements SingleObserver<T> {

        private final Handler handler = new Handler(threadScheduler.getLooper());
        private final ApiCallback<T> callback;
        private ApiCallback<T> pendingCallback;

        ThreadedCallback(@Nullable ApiCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(T result) {
            Logger.debug(TAG, "onSuccess: " + result);

            // Only session results sync cookies; other result types pass straight through.
            if (result instanceof EvsaNoInfo) {
                syncCookies();
            }

            dispatchSuccess(result);
        }

        @Override
        public void onError(Throwable t) {
            // Any session restart triggered by the error code starts before the caller is
            // notified.
            final ZapiException apiError = errorMapper.mapError(t);
            handleZapiError(apiError);
            dispatchError(apiError);
        }

        /**
         * Mirrors RetrofitCallback: with pendingCallback set, it runs on a new thread and the
         * caller is notified later through the looper; otherwise the caller is notified on the
         * current thread.
         */
        private void dispatchError(ZapiException exception) {
            if (pendingCallback != null) {
                new Thread(() -> dispatchErrorOnThread(exception)).start();
            } else {
                notifyError(exception);
            }
        }

        private void dispatchSuccess(T result) {
            if (pendingCallback != null) {
                new Thread(() -> dispatchSuccessOnThread(result)).start();
            } else {
                notifySuccess(result);
            }
        }

        /**
         * pendingCallback finishes before the main-callback notification is posted, so the two
         * never overlap.
         */
        private void dispatchErrorOnThread(ZapiException exception) {
            pendingCallback.onError(exception);
            handler.post(() -> notifyErrorOnMain(exception));
        }


        private void notifyErrorOnMain(ZapiException exception) {
            notifyError(exception);
        }

        @SuppressWarnings("unchecked")
        private void dispatchSuccessOnThread(T result) {
            pendingCallback.onSuccess(result);
            handler.post(() -> notifySuccessOnMain(result));
        }

        @SuppressWarnings("unchecked")
        private void notifySuccessOnMain(T t) {
            notifySuccess(t);
        }

        private void notifyError(ZapiException exception) {
            // Timeouts broadcast the network-timeout action whether or not a callback is
            // registered.
            if (exception.isTimeout()) {
                sendIntent("com.lanvonex.player.service.event.NETWORK_TIMEOUT", null);
            }
            if (callback != null) {
                callback.onError(exception);
            }
        }

        /**
         * A null callback silently drops the result, as fetchSessionInfo allows.
         */
        private void notifySuccess(T result) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }
}
