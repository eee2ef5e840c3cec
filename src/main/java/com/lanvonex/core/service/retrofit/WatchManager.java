/*
 * Coordinates the lifecycle of the current playable stream: watch turns a WatchIntent into a
 * Single that reports startup and telemetry, retries error code 3 after a delay, and on success
 * installs the result through onPlayableLoaded and setPlayable. The current playable is held in
 * one field and mirrored into a BehaviorSubject and the PlaybackStore, and each change posts a
 * notification to the registered WatchListener objects on the main looper. PlaybackState is shared
 * by the loading, stopping, purchase-verification and retry-error paths, each of which clears or
 * adjusts it. Channel lookup prefers a map keyed by stream URL and otherwise builds a channel from
 * live or timeshift channel data.
 */
package com.lanvonex.core.service.retrofit;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import channels.Channel2;

import com.lanvonex.core.model.QualityLevel;
import com.lanvonex.core.model.watchintent.LiveWatchIntent;
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntent;
import com.lanvonex.core.model.watchintent.WatchIntent;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.player.StreamStartupTimeReporter;
import com.lanvonex.core.player.telemetry.PlaybackStreamInfo;
import com.lanvonex.core.player.telemetry.TelemetryReporter;
import com.lanvonex.core.player.tracking.InteractionTracker;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.tracking.TrackingHelper;
import com.lanvonex.core.tracking.model.InteractionTrackingData;
import com.lanvonex.network_util.exceptions.ZapiException;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import app.common.Logger;

import network.ZapiErrorMapper;

import org.reactivestreams.Publisher;

import app.pin.InitialState;
import app.pin.PinInputState;
import app.pin.PinInputStateHolder;

import playables.DownloadablePlayable;
import playables.LivePlayer;
import playables.VodPlayer;

import playback.PlaybackStore;
import timeshift.TimeshiftPlayable;

import billing.PurchaseInfo;

import restart.AppRestarter;

import rxschedulers.RxSchedulers;

import timeshift.PlaybackState;
import timeshift.PlayerSettings;

import java.util.Optional;

public class WatchManager {

    private static final String TAG = "v";

    private final SessionService loginRepository;
    private final Channel2.ChannelSourceFactory channelSourceFactory;
    private final TrackingHelper trackingHelper;
    private final StreamStartupTimeReporter startupTimeReporter;
    private final TelemetryReporter telemetryReporter;
    private final PlaybackHandler playbackHandler;
    private final ZapiErrorMapper errorMapper;
    private final PlaybackState playbackState;
    private final DownloadablePlayable.LpvrTimeshiftPlayableFactory lpvrFactory;
    private VodPlayer.PlayableFactory vodFactory;
    private final AppRestarter appRestarter;
    private final InteractionTracker interactionTracker;
    private final PlaybackStore playbackStore;
    private final PinInputStateHolder pinInputStateHolder;

    private int counter;
    @Nullable
    private AbstractPlaybackSource playable;
    /**
     * Keyed by stream URL. When it is set and non-empty, findChannel uses only this map and never
     * falls back to channel data.
     */
    private Map<String, Channel2> channelMap;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread after the posting
     * method has returned, whatever thread called it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write set ignores duplicates. A listener may add or remove listeners during a
     * notification without disturbing the loop in progress.
     */
    private final Set<WatchListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Starts with Optional.empty, so a new subscriber at once receives the latest playable, or
     * empty when there is none.
     */
    private final BehaviorSubject<Optional<AbstractPlaybackSource>> subject = BehaviorSubject.createDefault(Optional.empty());

    private PinInputState pinInputState = InitialState.INSTANCE;
    private Long watchStartTime = -1L;

    /**
     * Subscription from the last scheduleRetry call. cancelWatch disposes it and sets it back to
     * null.
     */
    private Disposable disposable = null;

    public WatchManager(SessionService loginRepository, PlaybackState playbackState,
                        Channel2.ChannelSourceFactory channelSourceFactory,
                        TrackingHelper trackingHelper,
                        StreamStartupTimeReporter startupTimeReporter,
                        TelemetryReporter telemetryReporter,
                        PlaybackHandler playbackHandler,
                        ZapiErrorMapper errorMapper,
                        DownloadablePlayable.LpvrTimeshiftPlayableFactory lpvrFactory,
                        VodPlayer.PlayableFactory vodFactory,
                        AppRestarter appRestarter,
                        InteractionTracker interactionTracker,
                        PlaybackStore playbackStore,
                        PinInputStateHolder pinInputStateHolder) {
        this.loginRepository = loginRepository;
        this.playbackState = playbackState;
        this.channelSourceFactory = channelSourceFactory;
        this.trackingHelper = trackingHelper;
        this.startupTimeReporter = startupTimeReporter;
        this.playbackHandler = playbackHandler;
        this.errorMapper = errorMapper;
        this.lpvrFactory = lpvrFactory;
        this.vodFactory = vodFactory;
        this.telemetryReporter = telemetryReporter;
        this.appRestarter = appRestarter;
        this.interactionTracker = interactionTracker;
        this.playbackStore = playbackStore;
        this.pinInputStateHolder = pinInputStateHolder;
    }

    public void resetPlaybackState() {
        playbackState.reset();
    }

    public Observable<Optional<AbstractPlaybackSource>> getPlayableObservable() {
        return subject;
    }

    /**
     * Does nothing without a playable. Otherwise it republishes a copy at the given second with
     * the start-over flag kept, which also notifies listeners through setPlayable.
     */
    public void seekTo(long seconds) {
        if (playable == null) {
            return;
        }
        setPlayable(playable.copyWithPosition(true, playable.isStartOver(), seconds));
    }

    /**
     * Works like seekTo but targets the playable's duration and passes false as the first flag.
     */
    public void seekToEnd() {
        if (playable == null) {
            return;
        }
        setPlayable(playable.copyWithPosition(false, playable.isStartOver(), playable.getDuration()));
    }

    /**
     * Disposing the pending error-handling subscription leaves the playable untouched.
     * PlaybackState.release is called only when muteVolume is true.
     */
    public void cancelWatch(boolean muteVolume) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        if (muteVolume) {
            playbackState.release();
        }
    }

    public void verifyPurchase(final PlaybackCallback callback) {
        // The state is cleared before the type check, so a non-live playable, or none at all,
        // still leaves PlaybackState cleared.
        playbackState.clear();
        final AbstractPlaybackSource currentPlayable = getCurrentPlayable();
        if (!(currentPlayable instanceof LivePlayer)) {
            return;
        }
        // The fetch runs on the io scheduler and results arrive on main, so both handlers and the
        // PlaybackCallback run on the main thread. The subscription is not stored, so cancelWatch
        // does not stop it.
        loginRepository.fetchPurchaseInfo(currentPlayable.getStreamUrl())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .subscribe(
                        purchaseInfo -> onPurchaseVerified(currentPlayable, callback, purchaseInfo),
                        error -> handleWatchError(currentPlayable, callback, error)
                );
    }

    /**
     * On HTTP 403 the playable is unpaused and listeners are told of the change. For every error,
     * 403 or not, the callback then receives onPurchaseFailed.
     */
    private void handleWatchError(AbstractPlaybackSource playable, PlaybackCallback callback, Throwable error) throws Exception {
        if (errorMapper.mapError(error).getHttpStatus() == HttpURLConnection.HTTP_FORBIDDEN) {
            playable.setPaused(false);
            postWatchChanged();
        }
        callback.onPurchaseFailed();
    }

    public void addListener(WatchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WatchListener listener) {
        listeners.remove(listener);
    }

    private java.util.List<String> channelIds = java.util.Collections.emptyList();
    private long lastPosition = -1L;

    /** The channels' ids in the channel list's order. */
    public void setChannelIds(java.util.List<String> channelIds) {
        // The list is copied, so later changes to the caller's list do not show here. A null
        // argument makes the ArrayList constructor throw.
        this.channelIds = new java.util.ArrayList<>(channelIds);
    }

    public java.util.List<String> getChannelIds() {
        return channelIds;
    }

    /** Where the local player stood when another player (the cast device) took over; -1: nowhere. */
    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    /**
     * The player view went away: a local stream's watch ends with it, and the screen watches it
     * again when it comes back (the ended stream is no longer served); a cast one goes on.
     */
    public void onDetached(boolean localStream) {
        if (localStream) {
            // Captured before stop, because stop sets the field to null, so rewatch receives the
            // playable that just ended.
            AbstractPlaybackSource ended = playable;
            stop();
            playbackStore.rewatch(ended);
        }
    }

    /**
     * The stop request is sent first, while the playable is still set. The state is then cleared,
     * and empty is published to the subject, the store and the listeners.
     */
    public void stop() {
        if (playable != null) {
            stopStream(playable);
        }
        playbackState.clear();
        setPlayable(null);
    }

    /**
     * The player goes idle: the stream stops (the screen shows the message it names).
     */
    public void setIdle(int errorMessageResId) {
        stop();
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }


    /**
     * Runs on each subscription to the watch Single, including each resubscription made by the
     * retry, so startup and telemetry reporting see one request per attempt.
     */
    private void onWatchStarting(WatchIntent watchIntent, Disposable disposable) throws Exception {
        startupTimeReporter.onWatchRequested();
        telemetryReporter.onWatchSent(PlaybackStreamInfo.Factory.fromWatchIntent(watchIntent));

        // Live preview watches send telemetry but no interaction tracking.
        if (!isPreviewWatch(watchIntent)) {
            interactionTracker.track(getInteractionTrackingData(watchIntent));
        }
    }

    private boolean isPreviewWatch(WatchIntent watchIntent) {
        return watchIntent instanceof LiveWatchIntent &&
                ((LiveWatchIntent) watchIntent).isPreview();
    }

    private InteractionTrackingData getInteractionTrackingData(@NonNull WatchIntent watchIntent) {
        Tracking.TrackingObject trackingObject = watchIntent.getTrackingObject();
        // Falls back to the default tracking data when the intent carries no tracking object.
        return trackingObject != null
                ? trackingObject.getInteractionTrackingData()
                : InteractionTrackingData.CREATOR.getDEFAULT();
    }

    private void onWatchReady(WatchIntent watchIntent, AbstractPlaybackSource playable) throws Exception {
        // Pin input starts over for each successful watch. onPlayableLoaded resets it again after
        // the playable has been published.
        pinInputStateHolder.reset();

        watchStartTime = System.currentTimeMillis();
        startupTimeReporter.onWatchReceived(playable.getTrackingInfo());
        telemetryReporter.onWatchReceived(playable.getTrackingInfo(), playable.getRecordingId());
        Tracking.TrackingObject trackingObject = watchIntent.getTrackingObject();
        // The WATCH analytics event is sent only when the intent has a tracking object. The two
        // reporters above fire either way.
        if (trackingObject != null) {
            trackingHelper.track(
                    null,
                    null,
                    Tracking.Action.WATCH,
                    watchIntent.getTrackingAction(),
                    trackingObject.getAnalyticsName());
        }
        onPlayableLoaded(playable);
    }

    /**
     * Compares the given URL with the current playable's URL, so it must run before setPlayable
     * replaces the playable. For example, nothing playing and URL x gives true, both null gives
     * false, and x against x gives false.
     */
    private boolean isStreamUrlChanged(String streamUrl) {
        AbstractPlaybackSource currentPlayable = getCurrentPlayable();
        String currentStreamUrl = currentPlayable != null ? currentPlayable.getStreamUrl() : null;
        if (currentStreamUrl == null && streamUrl == null) {
            return false;
        }
        if (currentStreamUrl == null || streamUrl == null) {
            return true;
        }
        return !currentStreamUrl.equals(streamUrl);
    }

    /**
     * Null is accepted and published as Optional.empty, while the store receives the raw value.
     * The listener notification is posted, so it arrives after this method returns.
     */
    public void setPlayable(AbstractPlaybackSource playable) {
        this.playable = playable;
        subject.onNext(Optional.ofNullable(playable));
        playbackStore.update(playable);
        postWatchChanged();
    }

    public boolean isTimeshiftPlaying() {
        // True only when the playable is a timeshift one and the player settings report active.
        return playable instanceof TimeshiftPlayable && playbackState.getPlayerSettings().isActive();
    }

    private void postWatchStarted() {
        handler.post(this::notifyWatchStarted);
    }

    private void postWatchChanged() {
        handler.post(this::notifyWatchChanged);
    }

    private void notifyWatchStarted() {
        for (WatchListener listener : listeners) {
            listener.onWatchStarted();
        }
    }

    private void notifyWatchChanged() {
        for (WatchListener listener : listeners) {
            listener.onWatchChanged();
        }
    }

    /**
     * No request is made when the stream info has no stop URL.
     */
    private void stopStream(AbstractPlaybackSource playable) {
        String stopUrl = playable.getStreamInfo().getStopUrl();
        if (stopUrl != null) {
            loginRepository.requestStopWatch(stopUrl, null);
        }
    }

    public void setChannelMap(Map<String, Channel2> channelMap) {
        this.channelMap = channelMap;
    }


    /**
     * Nothing runs until the Single is subscribed. Because doOnSubscribe and doOnSuccess come
     * before retryWhen, each retry repeats the startup reporting, and success handling runs once,
     * for the attempt that succeeds. Errors that end the retry reach onErrorReturn, whose handler
     * throws, so the Single still fails instead of emitting a value.
     */
    public Single<AbstractPlaybackSource> watch(@NonNull WatchIntent watchIntent) {
        Logger.d("LPVR", "Watch: " + watchIntent);
        return watchIntent.execute()
                .doOnSubscribe((d) -> onWatchStarting(watchIntent, d))
                .doOnSuccess((p) -> onWatchReady(watchIntent, p))
                .retryWhen((f) -> applyRetry(watchIntent, f))
                .onErrorReturn((e) -> handleWatchFailure(watchIntent, e));
    }

    private Publisher applyRetry(WatchIntent watchIntent, Flowable f) throws Exception {
        return createRetryFlowable(f, watchIntent);
    }

    /**
     * Maps any error to a ZapiException that carries the intent as payload and rethrows it, so
     * subscribers can tell which watch failed.
     */
    private AbstractPlaybackSource handleWatchFailure(WatchIntent watchIntent, Throwable throwable) throws Exception {
        ZapiException zapiException = errorMapper.mapError(throwable);
        zapiException.setPayload(watchIntent);
        throw zapiException;
    }

    private Flowable<Long> createRetryFlowable(Flowable<Throwable> f, WatchIntent watchIntent) {
        // Only error code 3 is retried, at most five times with a three second delay;
        // the fifth attempt restarts the app instead.
        return f.zipWith(Flowable.range(1, 5), (e, i) -> retryIfNeeded(watchIntent, e, i))
                .flatMap(WatchManager::delayRetry);
    }
    /**
     * Any code other than 3 is thrown, which ends retrying and sends the error down the chain. For
     * example, code 3 on attempt 2 schedules error handling and returns 2, and another attempt
     * follows 3 s later. On attempt 5 the app restarter is called and 5 is still returned.
     */
    private Integer retryIfNeeded(WatchIntent watchIntent, Throwable e, Integer retryCount) throws Exception {
        ZapiException exception = errorMapper.mapError(e);
        if (exception.getCode() != 3) {
            throw exception;
        }

        if (retryCount < 5) {
            scheduleRetry(exception, watchIntent);
        } else {
            restartApp();
        }
        return retryCount;
    }

    /**
     * Ignores the count, so every retry waits the same three seconds.
     */
    private static Publisher<Long> delayRetry(Integer i) throws Exception {
          return Flowable.timer(3, TimeUnit.SECONDS);
    }

    private void onPlayableLoaded(AbstractPlaybackSource currentPlayable) {
        // Taken before setPlayable, which would otherwise make the comparison see the new playable
        // as the current one.
        boolean isStreamUrlChanged = isStreamUrlChanged(currentPlayable.getStreamUrl());

        // A timeshift playable gets timeshift enabled and receives the shared player settings. Any
        // other type clears the state.
        if (currentPlayable instanceof TimeshiftPlayable) {
            playbackState.setTimeshiftEnabled(true);
            ((TimeshiftPlayable) currentPlayable).setPlayerSettings(playbackState.getPlayerSettings());
        } else {
            playbackState.clear();
        }

        setPlayable(currentPlayable);

        pinInputStateHolder.reset();

        // The started notification is posted only for a new stream URL. Reloading the same URL
        // posts only the changed notification from setPlayable.
        if (isStreamUrlChanged) {
            postWatchStarted();
        }
    }

    public QualityLevel getQualityLevel() {
        return playbackState.getQualityLevel();
    }

    private void onPurchaseVerified(AbstractPlaybackSource currentPlayable, PlaybackCallback callback, PurchaseInfo purchaseInfo) throws java.lang.Exception {
        playbackState.setPurchaseInfo(purchaseInfo);
        // Rebuilds the live playable through the VOD factory, copying its stream data, channel
        // data, settings and recording id, with the fixed values true and 0 in their argument
        // positions. The cast to LivePlayer holds because verifyPurchase returned early for any
        // other type.
        AbstractPlaybackSource newPlayable = vodFactory.create(
                currentPlayable.getStreamInfo(),
                currentPlayable.getStreamType(),
                currentPlayable.getCastStreamType(),
                currentPlayable.isStartOver(),
                currentPlayable.getStartPosition(),
                currentPlayable.isLive(),
                currentPlayable.getTrackingObject(),
                currentPlayable.getProgramStart(),
                true,
                currentPlayable.isDrm(),
                currentPlayable.getDuration(),
                ((LivePlayer) currentPlayable).getChannelData(),
                playbackState.getPlayerSettings(),
                currentPlayable.isAudioOnly(),
                currentPlayable.getTrackingInfo(),
                0,
                currentPlayable.getRecordingId()
        );

        setPlayable(newPlayable);
        // The callback runs after the new playable has been published and receives the current
        // player settings.
        callback.onPurchaseSucceeded(playbackState.getPlayerSettings());
    }

    /**
     * Null-safe variant; a null date is treated as 0.
     */
    public boolean hasTimeshiftAt(@Nullable Long date) {
        return playbackState.hasTimeshiftAt(date != null ? date : 0);
    }

    /**
     * Both channel getters return null without a playable and otherwise leave the decision to
     * findChannel.
     */
    @Nullable
    public Channel2 getChannel(AbstractPlaybackSource playable) {
        if (playable == null) {
            return null;
        }
        return findChannel(playable);
    }
    @Nullable
    public Channel2 getCurrentChannel() {
        if (playable == null) {
            return null;
        }
        return findChannel(playable);
    }

    @Nullable
    private Channel2 findChannel(AbstractPlaybackSource playable) {
        // A non-empty map decides alone: a URL missing from it gives null, even for a live
        // playable. For example, with a map holding channel a only and URL b playing, the result
        // is null.
        if (channelMap != null && !channelMap.isEmpty()) {
             return channelMap.get(playable.getStreamUrl());
        }

        // Without a map, only live and timeshift playables yield a channel, built from their
        // channel data. Every other type gives null.
        if (playable instanceof LivePlayer) {
            return channelSourceFactory.create(((LivePlayer) playable).getChannelData());
        }
        if (playable instanceof TimeshiftPlayable) {
            return channelSourceFactory.create(((TimeshiftPlayable) playable).getChannelData());
        }

        return null;
    }

    /**
     * The intent is set as payload before the error goes to the PlaybackHandler. Any failure of
     * that handling is swallowed by onErrorComplete.
     */
    private void scheduleRetry(ZapiException zapiException, WatchIntent watchIntent) {
        zapiException.setPayload(watchIntent);
        disposable = playbackHandler.handleError(zapiException)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .onErrorComplete()
                .subscribe();
        updatePlaybackOnError(zapiException, watchIntent);
    }

    private void updatePlaybackOnError(ZapiException zapiException, WatchIntent watchIntent) {
        // Codes 472 and 470 clear the playback state. A timeshift intent also turns timeshift off,
        // whatever the code.
        if (zapiException.getCode() == 472 || zapiException.getCode() == 470) {
            playbackState.clear();
        }
        if (watchIntent instanceof TimeshiftWatchIntent) {
            playbackState.setTimeshiftEnabled(false);
        }
    }

    private void restartApp() {
        Logger.log(TAG, "Triggered App restart");
        appRestarter.restart();
    }

    public AbstractPlaybackSource getCurrentPlayable() {
        return playable;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    @Override
    public String toString() {
        // Prints the session service under the label zapiClient, together with the playback state
        // and the playable.
        return "WatchManager{" +
                "zapiClient=" + loginRepository +
                ", timeshift=" + playbackState +
                ", playable=" + playable +
                '}';
    }

    /**
     * Both callbacks run on the main thread through the handler. onWatchStarted is posted only
     * when the stream URL changes. onWatchChanged is posted on each setPlayable and on purchase
     * errors with HTTP 403.
     */
    public interface WatchListener {
        void onWatchStarted();

        void onWatchChanged();
    }

    /**
     * Called on the main thread from verifyPurchase. Neither method is called when the current
     * playable is not a LivePlayer.
     */
    public interface PlaybackCallback {
        void onPurchaseSucceeded(PlayerSettings playerSettings);

        void onPurchaseFailed();
    }
}
