/*
 * Drives playback on a Google Cast receiver through the app's player interface and relays the
 * receiver's state back to the app. Commands such as play, pause, seek and track selection go
 * straight to the current session's RemoteMediaClient. Starting content is different: a load
 * request is first built on an io thread with RxJava, then loaded on the main thread. Receiver
 * state comes back through a RemoteMediaClient.Callback, a Cast.Listener and JSON messages on a
 * custom namespace, and is fanned out to CastListener, StreamingListener, PlayerListener and
 * EasycastListener sets. The flags loading, adsPlaying and autoPlay and the inherited playable are
 * shared by both directions, and session callbacks attach the per-session listeners when a session
 * starts and detach them as it ends.
 */
package com.lanvonex.mobile.cast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanvonex.zsessionmanager.model.EvsaNoInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import app.cast.SessionListener;
import channelinfo.ChannelInfoRepository;
import channel.ChannelFieldProvider;
import channel.ChannelSource;
import app.core.ids.ExtendedAppConfig;
import io.reactivex.disposables.Disposable;
import app.util.ZapiImageUrlFactory;
import javax.inject.Provider;
import json.GsonProvider;
import json.JsonConverter;
import kotlin.Unit;
import app.common.Logger;
import devicestore.DeviceStore;
import playables.LivePlayer;
import playables.VodPlayer;
import app.player.PlayerListener;
import app.player.StreamingListener;
import io.reactivex.Single;
import rxschedulers.RxSchedulers;
import evsano.EvsaNoManager;
import time.Clock;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.Status;
import com.lanvonex.android.coremodule.util.EdgeTimer;
import com.lanvonex.cast.api.model.CastPlayableInfo;
import com.lanvonex.core.cast.CastManager;
import com.lanvonex.core.cast.CastParams;
import com.lanvonex.core.cast.CastPlayableInfoFactory;
import com.lanvonex.core.cast.MediaLoadRequestProvider;
import com.lanvonex.core.cast.MediaRequestInfo;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.progress.usecase.WatchProgressUseCase;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.player.AbstractPlaybackSource;
import com.lanvonex.core.player.PlayerDefaults;
import com.lanvonex.core.player.PlayerWrapper;
import com.lanvonex.core.provider.TimeSource;
import com.lanvonex.easycast.CastListener;
import com.lanvonex.easycast.EasyCastManager;
import com.lanvonex.mobile.models.cast.ChromecastResponse;
import app.mediatrack.model.MediaTrackItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the session listener itself, so the constructor can register this instance with the
 * SessionManager. The session, client, status and device are looked up again on each call rather
 * than stored in fields.
 */
public class CastPlaybackController extends ScaleMode implements SessionListener<CastSession> {
    private static final String TAG = "k";
    /**
     * A set, so adding the same CastListener twice has no effect. Copy-on-write iteration works on
     * a snapshot, so a listener may add or remove listeners from inside a callback without
     * breaking the loop.
     */
    private final Set<CastListener> listeners = new CopyOnWriteArraySet<>();

    private final Context appContext;
    private final JsonConverter preferences;
    private final CastManager liveShowUseCase;
    private final MediaLoadRequestProvider playUseCase;
    private final CastPlayableInfoFactory castPlayableInfoFactory;
    private final WatchProgressUseCase progressUseCase;
    private final DeviceIdentifier deviceIdentifier;
    /**
     * Throttle flag for updateLiveShowState. It stays true for about one second after a metadata
     * request starts, and further requests during that time are dropped.
     */
    private boolean liveShowPending = false;
    /**
     * True from the moment a load request is sent until its result arrives, and also cleared by ad
     * and error messages. While it is true, idle FINISHED, CANCELED and ERROR updates leave
     * playable alone, since they may belong to the media being replaced.
     */
    private boolean loading = false;
    /**
     * Set by an ads_load message and cleared by ads_stream_restore or error_occurred. While it is
     * set, refreshCastState does nothing, so ad media on the receiver is not taken for the content
     * stream.
     */
    private boolean adsPlaying = false;
    /**
     * Mirrors the autoplay flag of the last load request. It is reset to true on load failure, on
     * error messages and on stop.
     */
    private boolean autoPlay = true;
    /**
     * Content id of the receiver media for which refreshCastState last started a stream lookup; it
     * is compared to decide whether a running lookup is outdated.
     */
    private String lastMediaId;
    /**
     * Pending load-request build from playContent. It is disposed before a new one starts, so only
     * the latest request reaches handleLoadRequest.
     */
    private Disposable playSubscription = null;
    /**
     * Pending lookup, started in refreshCastState, of the local stream for the receiver's media.
     */
    private Disposable mediaInfoSubscription = null;
    /**
     * Pending live-show metadata request from updateLiveShowState.
     */
    private Disposable liveShowSubscription;
    /**
     * Receiver application events; added to each session in onSessionStarted and removed in
     * onSessionEnded. On disconnect it runs stopAll before telling listeners, so progress is saved
     * and listeners find playback already stopped.
     */
    @VisibleForTesting
    Cast.Listener mediaCallback = new Cast.Listener() {
        @Override
        public void onApplicationDisconnected(int statusCode) {
            super.onApplicationDisconnected(statusCode);
            stopAll();
            for (CastListener currentListener : listeners) {
                currentListener.onApplicationDisconnected();
            }
        }

        @Override
        public void onApplicationMetadataChanged(ApplicationMetadata applicationMetadata) {
            super.onApplicationMetadataChanged(applicationMetadata);
            refreshCastState();
        }

        @Override
        public void onVolumeChanged() {
            super.onVolumeChanged();
            Logger.debug(TAG, "Chromecast system volume changed");
        }
    };

    /**
     * Added to the session's RemoteMediaClient in onSessionStarted and removed in onSessionEnding.
     * Metadata changes re-run refreshCastState, and status changes are turned into listener calls
     * by dispatchStatusUpdate.
     */
    @VisibleForTesting
    RemoteMediaClient.Callback remoteMediaListener = new RemoteMediaClient.Callback() {
        @Override
        public void onMetadataUpdated() {
            refreshCastState();
        }

        @Override
        public void onStatusUpdated() {
            super.onStatusUpdated();
            dispatchStatusUpdate();
        }
    };

    /**
     * Handles the JSON messages the receiver sends on the custom media namespace that
     * onSessionStarted registers.
     */
    @VisibleForTesting
    Cast.MessageReceivedCallback messageListener = new Cast.MessageReceivedCallback() {
        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            // Messages on any other namespace are ignored.
            if (!namespace.equals("urn:x-cast:com.lanvonex.cast.media")) {
                return;
            }
            // A null parse result is logged with the raw text and dropped instead of reaching
            // handleResponse.
            ChromecastResponse response = preferences.fromJson(message, ChromecastResponse.class);
            if (response == null) {
                Logger.debug(TAG, "Unknown chromecast message: " + message);
                return;
            }
            handleResponse(response, message);
        }
    };

    private final DeviceStore channelIdMapper;
    /**
     * Fetched through get() on every use, so each lookup sees whatever CastContext the manager
     * holds at that moment, which may be null.
     */
    private final Provider<EasyCastManager> easyCastProvider;
    private final EvsaNoManager userProvider;
    private final CastWatchIntentLauncher mediaLoader;
    private final EdgeTimer scheduler;
    private final ExtendedAppConfig featureToggles;
    private final TimeSource timeShiftProvider;


    /**
     * Wires the collaborators and, when the Chromecast toggle is on and a SessionManager exists,
     * registers this instance for session events. With the toggle off, the controller never
     * receives session callbacks.
     */
    public CastPlaybackController(Context context,
               GsonProvider gsonProvider,
               ExtendedAppConfig featureToggles,
               ChannelInfoRepository channelProvider,
               Clock clock,
               EdgeTimer scheduler,
               ChannelSource.Factory channelSourceFactory,
               ZapiImageUrlFactory channelLogoUrisRetriever,
               ChannelFieldProvider channelFieldProvider,
               ChannelLogoUriFactory channelLogoUriFactory,
               TimeSource timeShiftProvider,
               Provider<EasyCastManager> ssoManagerProvider,
               EvsaNoManager userProvider,
               CastManager liveShowUseCase,
               MediaLoadRequestProvider playUseCase,
               CastWatchIntentLauncher mediaLoader,
               DeviceStore channelIdMapper,
               CastPlayableInfoFactory castPlayableInfoFactory,
               WatchProgressUseCase progressUseCase,
               DeviceIdentifier deviceIdentifier
    ) {
        // The channel list is read from the repository once, here, and handed to the superclass.
        super(
                channelLogoUrisRetriever,
                channelProvider.getChannels(),
                clock,
                channelSourceFactory,
                channelFieldProvider,
                channelLogoUriFactory);
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for the controller's lifetime. It later supplies the main Looper for
        // scheduleRefresh.
        this.appContext = context.getApplicationContext();
        // This converter parses incoming receiver messages in messageListener.
        this.preferences = gsonProvider.createConverter(true);
        this.featureToggles = featureToggles;
        this.scheduler = scheduler;
        this.timeShiftProvider = timeShiftProvider;
        this.easyCastProvider = ssoManagerProvider;
        this.userProvider = userProvider;
        this.liveShowUseCase = liveShowUseCase;
        this.playUseCase = playUseCase;
        this.mediaLoader = mediaLoader;
        this.channelIdMapper = channelIdMapper;
        this.castPlayableInfoFactory = castPlayableInfoFactory;
        this.progressUseCase = progressUseCase;
        this.deviceIdentifier = deviceIdentifier;
        Logger.debug(TAG, "Initializing CastHelper");
        // Runs last, after every field is assigned, because session callbacks may use any of them.
        registerSessionListener();
    }

    /**
     * Null listeners are ignored. A newly added listener triggers refreshCastState so it learns
     * the receiver's current state; re-adding a listener already present does neither.
     */
    public final void addListener(CastListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.add(listener)) {
            refreshCastState();
            Logger.debug(TAG, "Successfully added the new CastListener: " + listener);
        }
    }

    /**
     * Null or unknown listeners are ignored without error.
     */
    public final void removeListener(CastListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.remove(listener)) {
            Logger.debug(TAG, "Successfully removed the existing CastListener: " + listener);
        }
    }

    /**
     * Stops current playback first, which saves progress, then asks the receiver to show its idle
     * screen. sendMessage drops the message when no connected session exists.
     */
    public void showIdleScreen() {
        stopAll();
        JSONObject control = new JSONObject();
        try {
            control.put("type", "idle_screen");
            control.put("display", true);
            sendMessage(control.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the subtitle list from the receiver's TEXT tracks and publishes it. The selected id
     * is the active text track, or else the first track's id: with tracks 5 and 7 and track 7
     * active it selects "7", and with none active it selects "5". Nothing changes without a media
     * session or when the media has no text tracks.
     */
    public void refreshSubtitleTracks() {
        if (!hasActiveMedia()) {
            return;
        }
        List<MediaTrackItem> subtitleTracks = getTrackItems(MediaTrack.TYPE_TEXT);
        if (!subtitleTracks.isEmpty()) {
            long index = getActiveTrackId(MediaTrack.TYPE_TEXT);
            setSubtitleTracks(subtitleTracks, index != -1 ? String.valueOf(index) : subtitleTracks.get(0).getId());
            for (StreamingListener listener : streamingListeners) {
                listener.onTracksChanged();
            }
            onSubtitleTracksChanged();
        }
    }

    /**
     * Entry point for updateLiveShowState, which applies its own guards and throttle.
     */
    public void refreshLiveShow() {
        updateLiveShowState();
    }

    /**
     * Works like refreshSubtitleTracks for AUDIO tracks, but without the fallback: with no active
     * audio track, getActiveTrackId gives -1 and the selected id passed on is "-1".
     */
    public void refreshAudioTracks() {
        if (!hasActiveMedia()) {
            return;
        }
        List<MediaTrackItem> audioTracks = getTrackItems(MediaTrack.TYPE_AUDIO);
        if (!audioTracks.isEmpty()) {
            setAudioTracks(audioTracks, String.valueOf(getActiveTrackId(MediaTrack.TYPE_AUDIO)));
            for (StreamingListener listener : streamingListeners) {
                listener.onTracksChanged();
            }
            onAudioTracksChanged();

        }
    }

    @Override
    public void playProgram(@NonNull String channelId, long movieId, @Nullable ProgramBaseInfo programInfo) {
    }

    /**
     * Ignores null and a stream equal to the current one, so repeated calls for the same content
     * do not reload the receiver. startPosition includes the stream's pre-padding: 5000 ms of
     * padding plus a 60000 ms request gives 65000. playContent still receives the unpadded 60000.
     * Ad cue points are cleared here; new ones arrive later through ads_info_update messages.
     */
    @Override
    public void startPlayback(AbstractPlaybackSource stream, boolean isLocalSideLoading, boolean autoplay, long startPositionMs,
                   String initialSelectedAudioCodec) {
        if (stream == null) {
            return;
        }
        if (stream.equals(playable)) {
            return;
        }
        startPosition = stream.getPrePaddingMs() + startPositionMs;
        playable = stream;
        streamData = createStreamData(playable);
        playContent(playable, autoplay, startPositionMs);
        for (StreamingListener listener : streamingListeners) {
            listener.onAdCuePoints(Collections.emptyList());
        }
    }

    /**
     * While media plays or loads, relativePosition is the receiver's approximate position minus
     * the pre-padding: a position of 65000 ms with 5000 ms of padding gives 60000.
     */
    @Override
    public final void updatePosition() {
        if (isPlayingOrLoading()) {
            AbstractPlaybackSource stream = playable;
            if (stream != null) {
                long prePadding = stream.getPrePaddingMs();
                relativePosition = getStartPositionMillis() - prePadding;
            }
        }
    }

    /**
     * Collects the current media's tracks of one type as MediaTrackItems, using the numeric track
     * id as a string and marking none selected. It reads the session straight from the
     * SessionManager without null checks, so callers first confirm a media session, as both
     * refresh methods do via hasActiveMedia. It returns an empty list when the status holds no
     * media info or the media lists no tracks.
     */
    private List<MediaTrackItem> getTrackItems(int trackType) {
        RemoteMediaClient remoteMediaClient = getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        MediaInfo mediaInfo = remoteMediaClient.getMediaStatus().getMediaInfo();
        if (mediaInfo == null) {
            return Collections.emptyList();
        }
        List<MediaTrack> mediaTracks = remoteMediaClient.getMediaInfo().getMediaTracks();
        if (mediaTracks == null) {
            return Collections.emptyList();
        }
        List<MediaTrackItem> trackItems = new ArrayList<>();
        for (MediaTrack track : mediaTracks) {
            if (track.getType() == trackType) {
                trackItems.add(new MediaTrackItem(String.valueOf(track.getId()), track.getName(), false));
            }
        }
        return trackItems;
    }

    /**
     * Returns null when the Chromecast toggle is off or when there is no session or device.
     */
    public String getDeviceName() {
        if (!featureToggles.isChromecastEnabled()) {
            return null;
        }
        CastDevice castDevice = getCastDevice();
        if (castDevice != null) {
            return castDevice.getFriendlyName();
        }
        return null;
    }

    /**
     * True while an ad runs or while the receiver reports playing or buffering; paused and idle
     * count as not busy.
     */
    public boolean isBusy() {
        return isAdPlaying() || isPlaying() || getPlayerStatus() == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public boolean isMediaLoaded() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        return remoteMediaClient != null && remoteMediaClient.hasMediaSession();
    }

    /**
     * Needs the toggle on, a current session that is connected, and a RemoteMediaClient on it.
     * Both sendMessage and updateLiveShowState depend on this check.
     */
    public boolean isCastConnected() {
        if (!featureToggles.isChromecastEnabled()) {
            return false;
        }
        CastSession currentSession = getCastSession();
        return (currentSession != null && currentSession.isConnected() && currentSession.getRemoteMediaClient() != null);
    }

    /**
     * Each notify helper fans one event out to every PlayerListener or CastListener. They are
     * called from dispatchStatusUpdate, the session callbacks and handleAutoplayForbidden.
     */
    private void notifyPlaying() {
        for (PlayerListener listener : playerListeners) {
            listener.onPlaying();
        }
    }

    private void notifyPaused() {
        for (PlayerListener listener : playerListeners) {
            listener.onPaused();
        }
    }

    private void notifyStopped() {
        for (PlayerListener listener : playerListeners) {
            listener.onStopped();
        }
    }

    private void notifyIdle(int reason) {
        for (PlayerListener listener : playerListeners) {
            listener.onIdle(reason);
        }
    }

    private void notifyBuffering() {
        for (PlayerListener listener : playerListeners) {
            listener.onBuffering();
        }
    }

    /**
     * Run by refreshCastState when the receiver reports a non-idle player but no MediaInfo;
     * listeners get onMediaInfoMissing.
     */
    private void notifyListenersMetadataChanged() {
        for (CastListener listener : listeners) {
            listener.onMediaInfoMissing();
        }
    }

    /**
     * Called after a session resumes, once onSessionStarted has reattached the callbacks.
     */
    private void notifyListenersSessionStarted() {
        for (CastListener listener : listeners) {
            listener.onSessionResumed();
        }
    }

    /**
     * Called from onSessionStarting, before a new session is up; each CastListener gets
     * onSessionStarting.
     */
    private void notifyListenersSessionStopped() {
        for (CastListener listener : listeners) {
            listener.onSessionStarting();
        }
    }

    /**
     * Reports an error once per stream: playable is cleared before listeners are told, so a second
     * error update finds it null and does nothing. Ignored while a load is in flight.
     */
    private void onPlaybackError() {
        if (!loading) {
            if (playable != null) {
                playable = null;
                for (PlayerListener listener : playerListeners) {
                    listener.onError();
                }
            }
        }
    }

    /**
     * Follows the same one-shot rule as onPlaybackError, for finished or canceled playback.
     */
    private void onPlaybackFinished() {
        if (!loading) {
            if (playable != null) {
                playable = null;
                for (PlayerListener listener : playerListeners) {
                    listener.onFinished();
                }
            }
        }
    }

    /**
     * Only when at least one CastListener exists is playable replaced and the stream announced;
     * with none, playable keeps its value. onStreamInfoLoaded therefore assigns playable itself
     * before calling this.
     */
    private void setCurrentStream(AbstractPlaybackSource stream) {
        if (listeners.size() == 0) {
            return;
        }
        playable = stream;
        for (CastListener listener : listeners) {
            listener.onStreamChanged(stream);
        }
    }

    /**
     * Offset of an absolute position from the receiver's approximate position: 90000 against a
     * current 60000 gives 30000.
     */
    private long toRelativePosition(long absolutePosition) {
        return absolutePosition - getStartPositionMillis();
    }

    /**
     * Builds the load request off the main thread and hands it to handleLoadRequest on the main
     * thread. Disposing the previous subscription first means a slower, earlier request can no
     * longer load over a newer one. Errors are only logged; listeners are not told.
     */
    private void playContent(AbstractPlaybackSource stream, boolean autoPlay, long latestPosition) {
        if (stream == null) {
            return;
        }
        if (playSubscription != null) {
            playSubscription.dispose();
        }
        playSubscription = playUseCase.createLoadRequest(new CastParams(stream, latestPosition, autoPlay, isAndroidDevice())).
                subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        this::handleLoadRequest,
                        CastPlaybackController::logPlayError
                );
    }

    /**
     * Phones and tablets count as Android, and any other device type gives false. The result goes
     * into load requests, live-show requests and cast playable info.
     */
    private Boolean isAndroidDevice() {
        return deviceIdentifier.getType() == DeviceIdentifier.Type.ANDROID_PHONE ||
                deviceIdentifier.getType() == DeviceIdentifier.Type.ANDROID_TABLET;
    }

    private static void logPlayError(Throwable t) throws Exception {
        Logger.error(TAG, "playContent", t);
    }

    /**
     * Loads the built request on the current session's client; if the session is gone by the time
     * the request is ready, nothing happens. Listeners hear onLoadStarted before the load is sent.
     * loading stays true until the load result comes back on either path, and a failure also
     * restores autoPlay to true.
     */
    private void handleLoadRequest(MediaLoadRequestData loadRequest) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        for (StreamingListener listener : streamingListeners) {
            listener.onLoadStarted();
        }
        prepareForLoad();
        loading = true;
        autoPlay = loadRequest.getAutoplay();
        remoteMediaClient
                .load(loadRequest)
                .then(new ResultTransform<RemoteMediaClient.MediaChannelResult, Result>() {
                    @NonNull
                    @Override
                    public Status onFailure(@NonNull Status status) {
                        loading = false;
                        autoPlay = true;
                        Logger.debug(TAG, "Problem loading: code=" + status.getStatusCode() + ", msg=" + status.getStatusMessage());
                        // The failure status is passed on unchanged; onSuccess returns null, so
                        // nothing is chained after the load.
                        return super.onFailure(status);
                    }

                    @Nullable
                    @Override
                    public PendingResult<Result> onSuccess(@NonNull RemoteMediaClient.MediaChannelResult result) {
                        loading = false;
                        return null;
                    }
                });
    }

    /**
     * Syncs local state with what the receiver plays. It stops early when the toggle is off, no
     * client exists, the player is idle or an ad runs. Otherwise it signals content playback and
     * queues a track refresh. Unless the receiver media already matches the local playable, it
     * also starts a lookup that turns the receiver's MediaInfo into a local stream.
     */
    public void refreshCastState() {
        if (!featureToggles.isChromecastEnabled()) {
            return;
        }
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        if (remoteMediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
            return;
        }
        if (adsPlaying) {
            return;
        }
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null) {
            notifyListenersMetadataChanged();
            return;
        }
        for (StreamingListener listener : streamingListeners) {
            listener.onContentPlayback();
        }
        scheduleRefresh();
        // When the receiver's content id equals the id derived from the current playable, the
        // local stream is already right and no lookup is needed.
        if (isCurrentChannel(mediaInfo.getContentId())) {
            return;
        }
        // A lookup still running for another content id is cancelled: with lastMediaId "a" and new
        // content "b", it is disposed and a lookup for "b" starts. For the same id a live lookup
        // is left alone, so repeated metadata callbacks start no duplicates.
        if (mediaInfoSubscription != null && !mediaInfo.getContentId().equals(lastMediaId)) {
            mediaInfoSubscription.dispose();
        }
        if (mediaInfoSubscription == null || mediaInfoSubscription.isDisposed()) {
            lastMediaId = mediaInfo.getContentId();
            mediaInfoSubscription = loadStreamInfo(mediaInfo)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                            this::onStreamInfoLoaded,
                            CastPlaybackController::logRemoteStreamError
                    );
        }
    }

    /**
     * Only a PlayerWrapper result carries a stream; that stream becomes playable and is announced
     * to CastListeners. Any other PlayerDefaults is just logged, and playable keeps its value.
     */
    private void onStreamInfoLoaded(PlayerDefaults progress) throws Exception {
        if (progress instanceof PlayerWrapper) {
            AbstractPlaybackSource stream = ((PlayerWrapper) progress).getPlayable();
            playable = stream;
            setCurrentStream(playable);
        } else {
            Logger.info(TAG, "onRemoteStreamInfoUpdated");
        }
    }

    private static void logRemoteStreamError(Throwable t) throws Exception {
        Logger.error(TAG, "onRemoteStreamInfoUpdated", t);
    }

    /**
     * Wraps the receiver's MediaInfo with the flag false and asks the watch launcher to resolve
     * it. Shared by refreshCastState and getPlaybackObservable.
     */
    private Single<PlayerDefaults> loadStreamInfo(MediaInfo mediaInfo) {
        com.lanvonex.mobile.cast.CastParams request = new com.lanvonex.mobile.cast.CastParams(mediaInfo, false);
        return mediaLoader.watchCastMedia(request);
    }

    /**
     * Posts the track refresh to the main Looper instead of running it inline, so it runs after
     * the current callback returns.
     */
    private void scheduleRefresh() {
        if (appContext == null) {
            return;
        }
        new Handler(appContext.getMainLooper()).post(this::refreshTracks);
    }

    /**
     * Subtitles are refreshed before audio, and each publishes its own tracks-changed events.
     */
    private void refreshTracks() {
        refreshSubtitleTracks();
        refreshAudioTracks();
    }

    /**
     * Requests current live-show metadata and pushes it to the receiver. It runs only with the
     * toggle on, a connected session, a LivePlayer as playable and a LIVE stream on the receiver.
     * At most one request starts per second: a call at 0 ms goes through and sets liveShowPending,
     * a call at 400 ms is dropped, and a call after the scheduler's 1000 ms reset goes through
     * again.
     */
    @VisibleForTesting
    void updateLiveShowState() {
        Logger.debug(TAG, "onLiveShowChanged");
        if (!(featureToggles.isChromecastEnabled())) {
            return;
        }
        if (!isCastConnected()) {
            return;
        }
        if (!(playable instanceof LivePlayer)) {
            return;
        }
        if (getStreamType() != MediaInfo.STREAM_TYPE_LIVE) {
            return;
        }
        if (liveShowPending) {
            return;
        }
        liveShowPending = true;
        scheduler.postDelayed(1000L, this::resetLiveShowPending);
        // Any earlier request still in flight is disposed, so only the newest metadata is sent.
        if (liveShowSubscription != null) {
            liveShowSubscription.dispose();
        }
        liveShowSubscription = liveShowUseCase.invoke(playable, false, isAndroidDevice())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        this::updateLiveShowMetadata,
                        CastPlaybackController::logMetadataError
                );
    }

    /**
     * Clears the throttle set in updateLiveShowState; the scheduler runs it after the delay.
     */
    private Unit resetLiveShowPending() {
        liveShowPending = false;
        return null;
    }

    /**
     * Sends a set_media_metadata message. Its metadata is the playable info serialized with Gson
     * and re-parsed into a JSONObject, so it is nested as an object rather than as an escaped
     * string. JSON errors are logged and nothing is sent.
     */
    private void updateLiveShowMetadata(MediaRequestInfo requestInfo) throws Exception {
        JSONObject control = new JSONObject();
        try {
            control.put("type", "set_media_metadata");
            control.put("metadata", new JSONObject(GsonProvider.get().toJson(requestInfo.getCastPlayableInfo())));
            sendMessage(control.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "updateLiveShowMetadata", e);
        }
    }

    private static void logMetadataError(Throwable t) throws Exception {
        Logger.error(TAG, "updateLiveShowMetadata", t);
    }

    /**
     * Success callback for saveProgress; the saved result needs no handling.
     */
    private static void doNothing() throws Exception {

    }

    private static void logPositionError(Throwable t) throws Exception {
        Logger.warn(TAG, "Could not update position", t);
    }

    /**
     * Resumes on the receiver; does nothing without a session client.
     */
    @Override
    public void play() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.play();
    }

    /**
     * Sends only when a session exists, it is connected with a media client and the message is
     * non-empty; otherwise the message is dropped without notice.
     */
    private void sendMessage(String message) {
        CastSession castSession = getCastSession();
        if (castSession == null) {
            return;
        }
        if (!isCastConnected()) {
            return;
        }
        if (StringUtils.isEmpty(message)) {
            return;
        }
        castSession.sendMessage("urn:x-cast:com.lanvonex.cast.media", message);
    }

    @Override
    public boolean isAdPlaying() {
        return adsPlaying;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Moves forward by the configured step; seekRelative forms the actual target.
     */
    public void seekForward() {
        long forwardDuration = timeShiftProvider.getSeekForwardMillis();
        seekRelative(forwardDuration);
    }

    public void seekBackward() {
        long backwardDuration = timeShiftProvider.getSeekBackwardMillis();
        seekRelative(-backwardDuration);
    }

    /**
     * For any playable that is not a VodPlayer, the delta is added to the receiver's approximate
     * position: at 120000 ms, seekBackward with a 30000 ms step seeks to 90000. For a VodPlayer,
     * the value goes to seek unchanged.
     */
    public void seekRelative(long millis) {
        // handle VOD case of adding a delta to the absolute number is not possible
        if (!(playable instanceof VodPlayer)) {
            millis += getStartPositionMillis();
        }
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.seek(millis);
    }

    /**
     * With the toggle on, checks Play Services for the activity. When the failure is one the user
     * can resolve, it shows the platform error dialog with request code 0; other failures are
     * ignored.
     */
    public void checkPlayServices(Activity activity) {
        if (!featureToggles.isChromecastEnabled()) {
            return;
        }
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        GoogleApiAvailability ss = GoogleApiAvailability.getInstance();
        int code = ss.isGooglePlayServicesAvailable(activity);
        if (code == ConnectionResult.SUCCESS) {
            return;
        }
        if (instance.isUserResolvableError(code)) {
            instance.showErrorDialogFragment(activity, code, 0);
        }
    }

    /**
     * Enables the track at list index trackId and disables all others of that type, so trackId is
     * a position, not a track id. With three tracks and trackId 1, only the second is enabled; an
     * index outside the list disables all of them. Types other than 1 and 3 change nothing.
     */
    private void setTrackEnabled(int trackType, int trackId) {
        List<com.lanvonex.core.model.MediaTrack> tracks;
        if (trackType == 3) {
            tracks = getTracks(3);
        } else if (trackType == 1) {
            tracks = getTracks(1);
        } else {
            tracks = null;
        }
        if (tracks == null) {
            return;
        }
        for (int i = 0; i < tracks.size(); i++) {
            com.lanvonex.core.model.MediaTrack track = tracks.get(i);
            track.setEnabled(trackId == i);
        }
    }

    /**
     * Applies a track choice for types 1 and 3. Type 2, unknown types, a null client or no media
     * session all return false. After updating the local enabled flags, it gathers the format ids
     * of every enabled track from getTracks(Integer.MIN_VALUE), parses them as numbers and sends
     * them as the active set. Non-numeric ids are logged and left out, and it returns true once
     * the set is sent.
     */
    @Override
    public boolean selectTrack(int trackType, int trackId) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }
        if (!remoteMediaClient.hasMediaSession()) {
            return false;
        }
        if (trackType == 2) {
            Logger.debug(TAG, "changing Chromecast video tracks is currently not supported");
            return false;
        } else if (trackType == 1 || trackType == 3) {
            setTrackEnabled(trackType, trackId);
        } else {
            Logger.debug(TAG, "Unsupported track type " + trackType);
            return false;
        }
        List<Long> activeTracks = new ArrayList<>();
        List<com.lanvonex.core.model.MediaTrack> tracks = getTracks(Integer.MIN_VALUE);
        for (com.lanvonex.core.model.MediaTrack track : tracks) {

            if (track.isEnabled()) {
                try {
                    activeTracks.add(Long.valueOf(track.getFormat().id));
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "Error when converting track id", e);
                }
            }
        }
        // The Long list becomes a long[] because setActiveMediaTracks takes primitives; an empty
        // list sends an empty array.
        long[] activeTracksArray = ArrayUtils.toPrimitive(activeTracks.toArray(new Long[activeTracks.size()]));

        getRemoteMediaClient().setActiveMediaTracks(activeTracksArray);
        for (StreamingListener listener : streamingListeners) {
            listener.onTracksChanged();
        }

        return true;
    }


    /**
     * Sets the user's session id as launch credentials of type "android" on the CastContext, which
     * passes them to the receiver when it launches. Nothing happens when the CastContext or the
     * session info is absent.
     */
    public void sendCredentials() {
        CastContext contextWrapper = easyCastProvider.get().getCastContext();
        EvsaNoInfo flags = userProvider.getSessionInfo();
        if (contextWrapper == null || flags == null) {
            return;
        }
        CredentialsData credentialsData = new CredentialsData.Builder()
                .setCredentials(flags.getSessionId())
                .setCredentialsType("android")
                .build();
        contextWrapper.setLaunchCredentialsData(credentialsData);
    }

    /**
     * Pauses on the receiver; does nothing without a client.
     */
    @Override
    public void pause() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.pause();
    }

    /**
     * A receiver that is not playing is told to play. A playing live stream is stopped through
     * stopAll, which saves progress and clears playable; any other playing stream is paused.
     */
    public void togglePlayPause() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        if (!remoteMediaClient.isPlaying()) {
            play();
            return;
        }
        if (remoteMediaClient.isLiveStream()) {
            stopAll();
        } else {
            pause();
        }
    }

    /**
     * Resolves the receiver's current media into a local stream on demand. It returns null, not an
     * empty Single, when there is no client, the player is idle or there is no media info, so
     * callers must check for null.
     */
    public Single<PlayerDefaults> getPlaybackObservable() {

        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return null;
        }
        int playerStatus = remoteMediaClient.getPlayerState();
        if (playerStatus == MediaStatus.PLAYER_STATE_IDLE) {
            return null;
        }
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null) {
            return null;
        }
        return loadStreamInfo(mediaInfo);
    }

    /**
     * Relies on getPlayerStatus, which gives 0 when there is no status, so both isPlaying and
     * isPaused then read false.
     */
    @Override
    public boolean isPlaying() {
        return getPlayerStatus() == MediaStatus.PLAYER_STATE_PLAYING;

    }

    @Override
    public boolean isPaused() {
        return getPlayerStatus() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    /**
     * Player state of the current media status, or 0 when there is none; 0 matches none of the
     * playing, paused or buffering checks.
     */
    private int getPlayerStatus() {
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return 0;
        }
        return mediaStatus.getPlayerState();
    }

    /**
     * Returns the idle reason of the current media status, or 0 when there is none; 0 matches none
     * of the idle-reason branches in dispatchStatusUpdate.
     */
    private int getPlayerState() {
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return 0;
        }
        return mediaStatus.getIdleReason();
    }

    /**
     * True while a media session exists and the player is not idle, or while the player is idle
     * with reason INTERRUPTED. For example, buffering with a session gives true, and idle with
     * FINISHED gives false.
     */
    public boolean isPlayingOrLoading() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }
        int playerState = remoteMediaClient.getPlayerState();
        int idleReason = remoteMediaClient.getIdleReason();
        return (remoteMediaClient.hasMediaSession() && playerState != MediaStatus.PLAYER_STATE_IDLE) ||
                (playerState == MediaStatus.PLAYER_STATE_IDLE &&
                        idleReason == MediaStatus.IDLE_REASON_INTERRUPTED);
    }

    /**
     * Package-private check that the track refresh methods run before they read the session
     * directly.
     */
    boolean hasActiveMedia() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }

        return remoteMediaClient.hasMediaSession();
    }

    /**
     * Stream duration in milliseconds as reported by the client; a fixed constant is returned when
     * there is no client.
     */
    @Override
    public long getDuration() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return -9223372036854775807L;
        }
        return remoteMediaClient.getStreamDuration();
    }

    /**
     * While media plays or loads the state is computed fresh; otherwise the value stored at the
     * last stop, or by the superclass, is returned.
     */
    @Override
    public int getPlaybackState() {
        if (isPlayingOrLoading()) {
            return createPlaybackState(1);
        }
        return playbackState;
    }

    /**
     * Returns the receiver's approximate current position, not a start position, or -1 when there
     * is no client. updatePosition, seekRelative and toRelativePosition all build on it.
     */
    @Override
    public long getStartPositionMillis() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return -1;
        }
        return remoteMediaClient.getApproximateStreamPosition();
    }

    /**
     * For a VodPlayer, the target is first turned into an offset from the current approximate
     * position and multiplied by 1000; other targets go to seek as given.
     */
    @Override
    public void seekTo(long millis) {
        // handle VOD case of adding a delta to the absolute number is not possible
        if (playable instanceof VodPlayer) {
            millis = toRelativePosition(millis) * 1000L;
        }
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.seek(millis);
    }

    /**
     * Turns a status update into listener calls: every CastListener first gets onStatusUpdated,
     * then PlayerListeners hear the state. For idle, both listener sets are told, and the idle
     * reason picks the outcome. FINISHED and CANCELED end the stream through onPlaybackFinished
     * and ERROR through onPlaybackError, while INTERRUPTED only logs and leaves playable in place.
     */
    private void dispatchStatusUpdate() {
        int playerStatus = getPlayerStatus();
        int idleReason = getPlayerState();
        for (CastListener listener : listeners) {
            listener.onStatusUpdated();
        }
        if (playerStatus == MediaStatus.PLAYER_STATE_PLAYING) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = playing");
            notifyPlaying();
        } else if (playerStatus == MediaStatus.PLAYER_STATE_PAUSED) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = paused");
            notifyPaused();
        } else if (playerStatus == MediaStatus.PLAYER_STATE_IDLE) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = idle, reason: " + idleReason);
            notifyIdle(idleReason);
            for (CastListener listener : listeners) {
                listener.onPlayerIdle();
            }
            if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = FINISHED");
                onPlaybackFinished();
            } else if (idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = CANCELLED");
                onPlaybackFinished();
            } else if (idleReason == MediaStatus.IDLE_REASON_INTERRUPTED) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = IDLE_REASON_INTERRUPTED");
            } else if (idleReason == MediaStatus.IDLE_REASON_ERROR) {
                Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): IDLE reason = ERROR");
                onPlaybackError();
            }
        } else if (playerStatus == MediaStatus.PLAYER_STATE_BUFFERING) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = buffering");
            notifyBuffering();
        } else if (playerStatus == MediaStatus.PLAYER_STATE_UNKNOWN) {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Player status = unknown. (idle screen)");
        } else {
            Logger.debug(TAG, "onRemoteMediaPlayerStatusUpdated(): Unknown player status " + playerStatus);
        }
    }

    /**
     * Applies one parsed receiver message. Ad cue points are forwarded as they arrive. ads_load
     * marks an ad as running and ends loading, and ads_stream_restore marks content as back.
     * error_occurred resets all three flags and reports a pause when autoplay was forbidden.
     * Volume messages are only logged, and unknown types are logged with their raw text.
     */
    @VisibleForTesting
    void handleResponse(ChromecastResponse response, String message) {
        switch (response.getType()) {
            case "ads_info_update":
                for (StreamingListener streamingListener : streamingListeners) {
                    streamingListener.onAdCuePoints(response.getAdCuePoints());
                }
                break;
            case "ads_load":
                adsPlaying = true;
                loading = false;
                for (StreamingListener streamingListener : streamingListeners) {
                    streamingListener.onAdsLoaded();
                }
                break;
            case "ads_stream_restore":
                loading = false;
                adsPlaying = false;
                for (StreamingListener streamingListener : streamingListeners) {
                    streamingListener.onContentPlayback();
                }
                break;
            case "error_occurred":
                adsPlaying = false;
                loading = false;
                autoPlay = true;
                handleAutoplayForbidden(response);
                break;
            case "get_system_volume":
            case "system_volume_changed":
                logVolumeInfo(response);
                break;
            default:
                Logger.debug(TAG, "Unknown chromecast response: " + message);
        }
    }

    /**
     * Called once, from the constructor; it registers this instance only when the Chromecast
     * toggle is on.
     */
    private void registerSessionListener() {
        if (!featureToggles.isChromecastEnabled()) {
            return;
        }
        addSessionListener(this);
    }

    /**
     * Without a SessionManager, because there is no CastContext yet, it returns and no
     * registration is made.
     */
    private void addSessionListener(SessionListener<CastSession> sessionListener) {

        if (!featureToggles.isChromecastEnabled()) {
            return;
        }
        SessionManager sessionManager = getSessionManager();
        if (sessionManager == null) {
            return;
        }

        sessionManager.addSessionManagerListener(sessionListener);
        Logger.debug(TAG, "addSessionManagerListener: " + sessionListener);
    }

    /**
     * Returns null when there is no CastContext; the provider is asked twice, once for the check
     * and once for the lookup.
     */
    private SessionManager getSessionManager() {
        if (easyCastProvider.get().getCastContext() == null) {
            return null;
        }
        return easyCastProvider.get().getCastContext().getSessionManager();
    }

    /**
     * The session, device, status and client getters each pass a null through, so any absent link
     * yields null rather than an exception.
     */
    private CastSession getCastSession() {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager == null) {
            return null;
        }
        return sessionManager.getCurrentCastSession();
    }

    private CastDevice getCastDevice() {
        CastSession currentSession = getCastSession();
        if (currentSession == null) {
            return null;
        }
        return currentSession.getCastDevice();
    }

    /**
     * True when the receiver app was launched for this session rather than joined, and also when
     * no connection result is available.
     */
    private boolean wasLaunched(CastSession castSession) {
        Cast.ApplicationConnectionResult applicationMetadata = castSession.getApplicationConnectionResult();
        if (applicationMetadata == null) {
            return true;

        }
        return applicationMetadata.getWasLaunched();
    }

    private MediaStatus getMediaStatus() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return null;
        }
        return remoteMediaClient.getMediaStatus();
    }

    /**
     * Every command method reaches the receiver through this lookup and turns a null result into a
     * no-op.
     */
    private RemoteMediaClient getRemoteMediaClient() {
        CastSession session = getCastSession();
        if (session == null) {
            return null;
        }
        return session.getRemoteMediaClient();
    }

    /**
     * Cancels all three pending subscriptions so late results cannot reload or relabel playback,
     * then stops the receiver. Without a client the subscriptions are still cancelled, but nothing
     * else happens.
     */
    @Override
    public void stopAll() {
        if (liveShowSubscription != null) {
            liveShowSubscription.dispose();
        }
        if (mediaInfoSubscription != null) {
            mediaInfoSubscription.dispose();
        }
        if (playSubscription != null) {
            playSubscription.dispose();
        }

        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        stopRemotePlayback(remoteMediaClient);
    }

    /**
     * Order matters: progress is saved while playable still names the stream, because saveProgress
     * does nothing once it is null. The playback state and status text are stored before the stop,
     * so getPlaybackState and getStatusText can report them once the receiver is idle.
     * PlayerListeners hear onStopped only after the stop command is sent.
     */
    private void stopRemotePlayback(RemoteMediaClient remoteMediaClient) {
        if (remoteMediaClient == null) {
            return;
        }
        Logger.debug(TAG, "stop()");
        // Before we cleanup, save the current position
        saveProgress(getCurrentPosition());

        playbackState = createPlaybackState(1);
        statusText = createStatusText();
        autoPlay = true;

        remoteMediaClient.stop();
        notifyStopped();
        playable = null;
    }

    /**
     * Saves the position for the current stream on an io thread. Failures are logged as warnings,
     * and the subscription is not kept, so stopAll does not cancel it.
     */
    private void saveProgress(long position) {
        AbstractPlaybackSource stream = playable;
        if (stream == null) {
            return;
        }
        progressUseCase.savePosition(stream, position)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(CastPlaybackController::doNothing, CastPlaybackController::logPositionError);
    }

    /**
     * Returns -1 when there is no media info; -1 never equals STREAM_TYPE_LIVE, so
     * updateLiveShowState then stops.
     */
    private int getStreamType() {
        MediaInfo mediaInfo = getMediaInfo();
        if (mediaInfo == null) {
            return -1;
        }
        return mediaInfo.getStreamType();
    }

    /** The cast info of what the device plays (its media's custom data), or null. */
    public JSONObject getCastInfo() {
        MediaInfo mediaInfo = getMediaInfo();
        return mediaInfo == null ? null : mediaInfo.getCustomData();
    }

    /**
     * Reads the media info from the current status rather than from the client directly; null when
     * the client or status is absent.
     */
    private MediaInfo getMediaInfo() {
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
            return null;
        }
        return mediaStatus.getMediaInfo();
    }

    /**
     * Same answer as isPlayingOrLoading.
     */
    @Override
    public boolean isPlaybackActive() {
        return isPlayingOrLoading();
    }

    /**
     * Attaches the per-session callbacks: the message callback for the custom namespace, the media
     * status callback and the app listener. A failure to register the message callback is
     * swallowed, and that session then delivers no receiver messages. If the app joined a running
     * receiver instead of launching one, refreshCastState picks up what is already playing.
     * CastListeners learn whether the receiver was launched; EasycastListeners always get
     * onCastSessionStarted, and onCastSessionReady(true) only for a launched receiver.
     */
    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        if (session == null) {
            return;
        }
        boolean attachData = wasLaunched(session);
        Logger.debug(TAG, "onSessionStarted() reached with sessionId: " + session.getSessionId() + " wasLaunched: " + attachData);
        try {
            session.setMessageReceivedCallbacks("urn:x-cast:com.lanvonex.cast.media", messageListener);
        } catch (IOException e) {
            // do nothing
        }
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        remoteMediaClient.registerCallback(remoteMediaListener);
        session.addCastListener(mediaCallback);

        if (!attachData) {
            refreshCastState();
        }
        for (CastListener listener : listeners) {
            listener.onSessionStarted(attachData);
        }
        // The player views hand a launched receiver what they play and stop playing themselves.
        for (com.lanvonex.easycast.EasycastListener<AbstractPlaybackSource> castListener : castListeners) {
            castListener.onCastSessionStarted();
            if (attachData) {
                castListener.onCastSessionReady(true);
            }
        }
    }

    /**
     * A resumed session is handled like a new one, reattaching its callbacks, and listeners then
     * also get onSessionResumed.
     */
    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        onSessionStarted(session, session.getSessionId());
        notifyListenersSessionStarted();
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {

    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {

    }

    /**
     * Detaches the message callback and the app listener; the status callback is removed in
     * onSessionEnding. Both listener sets then hear that the session ended.
     */
    @Override
    public void onSessionEnded(CastSession session, int error) {
        if (session == null) {
            return;
        }
        try {
            session.removeMessageReceivedCallbacks("urn:x-cast:com.lanvonex.cast.media");
        } catch (IOException e) {
            // do nothing
        }
        session.removeCastListener(mediaCallback);

        for (CastListener listener : listeners) {
            listener.onSessionEnded();
        }
        for (com.lanvonex.easycast.EasycastListener<AbstractPlaybackSource> castListener : castListeners) {
            castListener.onCastSessionEnded();
        }
    }

    @Override
    public void onSessionSuspended(CastSession session, int error) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    /**
     * Runs while the session's client is still reachable: it removes the status callback, then
     * stops playback and saves progress on that client, and only then tells CastListeners. Without
     * a client, none of this happens.
     */
    @Override
    public void onSessionEnding(CastSession session) {
        if (session == null) {
            return;
        }
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.unregisterCallback(remoteMediaListener);
        stopRemotePlayback(remoteMediaClient);
        for (CastListener listener : listeners) {
            listener.onSessionEnding();
        }
    }

    /**
     * Before a new session starts, CastListeners get onSessionStarting.
     */
    @Override
    public void onSessionStarting(CastSession session) {
        notifyListenersSessionStopped();
    }

    /**
     * Returns fresh text while media plays or loads, and otherwise the text stored at the last
     * stop.
     */
    @Override
    public String getStatusText() {
        return (isPlayingOrLoading() ? createStatusText() : statusText);
    }

    /**
     * Returns the id of the active track of the given type, or -1. It scans the media's tracks in
     * order and keeps the last one of that type whose id is among the status's active ids: with
     * tracks 2 and 4 both active, it returns 4. Like getTrackItems, it reads the session without
     * null checks and is reached only after hasActiveMedia.
     */
    private long getActiveTrackId(int trackType) {
        RemoteMediaClient remoteMediaClient = getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        MediaInfo mediaInfo = remoteMediaClient.getMediaStatus().getMediaInfo();
        if (mediaInfo == null) {
            return -1;
        }
        List<MediaTrack> mediaTracks = remoteMediaClient.getMediaInfo().getMediaTracks();
        if (mediaTracks == null) {
            return -1;
        }
        long[] activeTrackIds = remoteMediaClient.getMediaStatus().getActiveTrackIds();
        long activeTrackId = -1;
        for (MediaTrack track : mediaTracks) {
            if (track.getType() == trackType && ArrayUtils.contains(activeTrackIds, track.getId())) {
                activeTrackId = track.getId();
            }
        }
        return activeTrackId;
    }

    /**
     * Logs the volume level and mute flag; responses without volume info are skipped.
     */
    private void logVolumeInfo(ChromecastResponse mediaResponse) {
        if (mediaResponse == null) {
            return;
        }
        if (mediaResponse.getVolumeInfo() == null) {
            return;
        }
        Logger.debug(TAG, "chromecast system volume level "
                + mediaResponse.getVolumeInfo().getDeviceVolume() + " (is "
                + (mediaResponse.getVolumeInfo().isMuted() ? "" : " not ") + "muted");
    }

    /**
     * Only an error response saying autoplay was forbidden leads to onPaused for PlayerListeners;
     * other errors notify no one here.
     */
    private void handleAutoplayForbidden(ChromecastResponse response) {
        if (response == null) {
            return;
        }
        if (!response.isAutoplayForbidden()) {
            return;
        }
        notifyPaused();
    }

    /**
     * Compares the receiver's content id with the id DeviceStore derives from the current
     * playable. With no playable it returns false, so refreshCastState then runs a lookup.
     */
    private boolean isCurrentChannel(String channelId) {
        AbstractPlaybackSource stream = playable;
        if (stream != null) {
            CastPlayableInfo castPlayableInfo = castPlayableInfoFactory.create(stream, isAndroidDevice());
            return channelIdMapper.getContentId(castPlayableInfo).equals(channelId);
        } else {
            return false;
        }
    }

    // The player view's calls (MobilePlayerView)

    private final Set<com.lanvonex.easycast.EasycastListener<AbstractPlaybackSource>> castListeners = new CopyOnWriteArraySet<>();
    /**
     * Copy of the list last given to setChannelIds; starts out empty.
     */
    private List<String> channelIds = Collections.emptyList();

    /**
     * Set semantics: a listener added twice is kept once.
     */
    public void addCastListener(com.lanvonex.easycast.EasycastListener<AbstractPlaybackSource> listener) {
        castListeners.add(listener);
    }

    public void removeCastListener(com.lanvonex.easycast.EasycastListener<AbstractPlaybackSource> listener) {
        castListeners.remove(listener);
    }

    /** The screen shows: the cast state is asked for again. */
    public void onStart() {
        refreshCastState();
    }

    /** The channels the receiver may zap through, in the list's order. */
    public void setChannelIds(List<String> channelIds) {
        // Copies the list, so later changes by the caller have no effect here; a null list throws
        // NullPointerException.
        this.channelIds = new ArrayList<>(channelIds);
    }
}
