/*
 * Holds the state that remote players share and maps the app's stream session and player controls
 * onto a few abstract operations that subclasses implement for the receiver. Subclasses start
 * streams through startPlayback and keep the position current through updatePosition. They fill
 * the track lists through setAudioTracks and setSubtitleTracks after prepareForLoad has emptied
 * them. The interface methods at the end mostly forward: load and startStream go to startPlayback,
 * stop and reset to stopAll, and suspend to pause, while the readiness, buffering and position
 * queries come from isPlaying, isPaused and getCurrentPosition.
 */
package com.lanvonex.mobile.cast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.model.Channel;
import com.lanvonex.core.model.MediaTrack;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.model.StreamInfo;
import com.lanvonex.core.player.AbstractPlaybackSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;

import app.mediatrack.model.MediaTrackItem;
import app.player.PlayerListener;
import app.player.StreamingListener;
import app.util.ZapiImageUrlFactory;
import channel.ChannelFieldProvider;
import channel.ChannelSource;
import time.Clock;

/**
 * The base of a player that plays somewhere else than in the app (a Cast device): the channels it
 * plays from, the stream it plays with its start and position, its listeners, its state and its
 * audio (type 1) and subtitle (type 3) tracks as the receiver reports them.
 */
public abstract class ScaleMode implements app.player.StreamingSession, app.player.PlayerControls {
    protected final ZapiImageUrlFactory zapiImageUrlFactory;
    protected final List<Channel> channels;
    protected final Clock clock;
    protected final ChannelSource.Factory channelSourceFactory;
    protected final ChannelFieldProvider channelFieldProvider;
    protected final ChannelLogoUriFactory channelLogoUriFactory;

    /**
     * Copy-on-write sets ignore a listener added twice and let a subclass iterate over them while
     * listeners are added or removed during a callback.
     */
    protected final Set<PlayerListener> playerListeners = new CopyOnWriteArraySet<>();
    protected final Set<StreamingListener> streamingListeners = new CopyOnWriteArraySet<>();

    /**
     * The stream in play: null before the first start and during a restart in startStream;
     * isLoading, isLive, isEnded and createStatusText all check it for null.
     */
    protected AbstractPlaybackSource playable;
    protected StreamInfo streamData;
    protected long startPosition;
    protected long relativePosition;
    protected int playbackState = 1;
    protected String statusText = "";

    private final List<MediaTrack> audioTracks = new ArrayList<>();
    /**
     * Changed only by fill and prepareForLoad; callers get copies through getTracks.
     */
    private final List<MediaTrack> subtitleTracks = new ArrayList<>();

    protected ScaleMode(ZapiImageUrlFactory zapiImageUrlFactory, List<Channel> channels, Clock clock,
                        ChannelSource.Factory channelSourceFactory, ChannelFieldProvider channelFieldProvider,
                        ChannelLogoUriFactory channelLogoUriFactory) {
        this.zapiImageUrlFactory = zapiImageUrlFactory;
        this.channels = channels;
        this.clock = clock;
        this.channelSourceFactory = channelSourceFactory;
        this.channelFieldProvider = channelFieldProvider;
        this.channelLogoUriFactory = channelLogoUriFactory;
    }

    public void addPlayerListener(PlayerListener listener) {
        playerListeners.add(listener);
    }

    public void addStreamingListener(StreamingListener listener) {
        streamingListeners.add(listener);
    }

    public AbstractPlaybackSource getPlayable() {
        return playable;
    }

    /**
     * Reads the info from the source passed in, which need not be the current playable.
     */
    protected StreamInfo createStreamData(AbstractPlaybackSource playable) {
        return playable.getStreamInfo();
    }

    /** A new load starts without the tracks of the media before it. */
    protected void prepareForLoad() {
        // The position starts at 0 for the new stream until updatePosition sets it.
        relativePosition = 0;
        audioTracks.clear();
        subtitleTracks.clear();
    }

    protected void setSubtitleTracks(List<MediaTrackItem> items, String selectedId) {
        // The group id is the type number as text, 3 here and 1 for audio, the same numbers
        // getTracks takes.
        fill(subtitleTracks, items, selectedId, "3");
    }

    protected void setAudioTracks(List<MediaTrackItem> items, String selectedId) {
        fill(audioTracks, items, selectedId, "1");
    }

    /**
     * Rebuilds the list from scratch: each item becomes a track whose index is its place in items,
     * and only an item whose id equals selectedId is enabled. With items a and b and selectedId
     * "b", track 0 is off and track 1 is on; a null selectedId enables none.
     */
    private static void fill(List<MediaTrack> tracks, List<MediaTrackItem> items, String selectedId, String groupId) {
        tracks.clear();
        for (int i = 0; i < items.size(); i++) {
            MediaTrackItem item = items.get(i);
            MediaTrack track = new MediaTrack(new Format.Builder().setId(item.getId()).setLabel(item.getTitle()).build(), i, groupId);
            track.setEnabled(item.getId().equals(selectedId));
            tracks.add(track);
        }
    }

    protected void onSubtitleTracksChanged() {
    }

    protected void onAudioTracksChanged() {
    }

    /** The tracks of a type: 1 audio, 3 subtitles, Integer.MIN_VALUE all of them. */
    public List<MediaTrack> getTracks(int trackType) {
        // A new list is built on every call, so callers can't change the stored tracks. With
        // Integer.MIN_VALUE, audio comes before subtitles, so two audio tracks and one subtitle
        // give three entries with the subtitle last; any other type gives an empty list.
        List<MediaTrack> tracks = new ArrayList<>();
        if (trackType == 1 || trackType == Integer.MIN_VALUE) {
            tracks.addAll(audioTracks);
        }
        if (trackType == 3 || trackType == Integer.MIN_VALUE) {
            tracks.addAll(subtitleTracks);
        }
        return tracks;
    }

    /** The language of the selected audio track; null when none is selected or it names none. */
    public String getSelectedAudioLanguage() {
        // If several audio tracks are enabled, the first one in list order wins.
        for (MediaTrack track : audioTracks) {
            if (track.isEnabled()) {
                return track.getLanguageIso639_1();
            }
        }
        return null;
    }

    /** The position in the stream, ms from its start after the pre-padding. */
    public long getCurrentPosition() {
        // The subclass refreshes relativePosition before it is read, so the value is as current as
        // updatePosition makes it.
        updatePosition();
        return relativePosition;
    }

    protected int createPlaybackState(int idleState) {
        // Playing is checked before paused, so a receiver that reports both gives 3; one that
        // reports neither gives the idleState passed in, as createPlaybackState(1) returns 1.
        if (isPlaying()) {
            return 3;
        }
        return isPaused() ? 2 : idleState;
    }

    protected String createStatusText() {
        AbstractPlaybackSource stream = playable;
        // Empty with no stream, otherwise the stream's content id as text.
        return stream == null ? "" : String.valueOf(stream.getContentId());
    }

    public abstract void playProgram(@NonNull String channelId, long movieId, @Nullable ProgramBaseInfo programInfo);

    public abstract void startPlayback(AbstractPlaybackSource stream, boolean isLocalSideLoading, boolean autoplay, long startPositionMs,
                                       String initialSelectedAudioCodec);

    public abstract void updatePosition();

    public abstract void stopAll();

    public abstract boolean isPlaybackActive();

    public abstract String getStatusText();

    public abstract boolean isAdPlaying();

    public abstract boolean isAutoPlay();

    public abstract void play();

    public abstract void pause();

    public abstract boolean selectTrack(int trackType, int trackId);

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract long getDuration();

    public abstract int getPlaybackState();

    public abstract long getStartPositionMillis();

    public abstract void seekTo(long millis);

    // The remote player as the player view's stream session and player controls

    private String streamUrl = "";
    /**
     * Only stored and returned through setToken and getToken.
     */
    private String token;
    private com.lanvonex.core.player.StreamPropertiesListener playerCallback;

    @Override
    public StreamType getType() {
        return StreamType.CAST;
    }

    @Override
    public void load(@NonNull AbstractPlaybackSource streamProvider, boolean live, boolean autoplay, long startPosition, @Nullable String card) {
        // The live flag and card are not passed on; a stream loaded this way is never side-loaded
        // and has no preferred audio codec.
        startPlayback(streamProvider, false, autoplay, startPosition, null);
    }

    @Override
    public void setStreamUrl(@NonNull String url) {
        streamUrl = url;
    }

    @NonNull
    @Override
    public String getStreamUrl() {
        return streamUrl;
    }

    /** A stream is set but the receiver neither plays nor holds it yet. */
    @Override
    public boolean isLoading() {
        // False whenever no stream is set, whatever the receiver reports.
        return playable != null && !isPlaying() && !isPaused();
    }

    @Override
    public boolean isCasting() {
        return true;
    }

    /** While an ad plays the receiver's stream may not be changed. */
    @Override
    public boolean isRestricted() {
        return isAdPlaying();
    }

    @Override
    public void removeStreamingListener(@NonNull StreamingListener listener) {
        streamingListeners.remove(listener);
    }

    /** The receiver picks its quality itself: no level is fixed. */
    @Override
    public int getQuality() {
        return -1;
    }

    @Override
    public void reset() {
        // reset and stop both go to stopAll, so they behave alike here.
        stopAll();
    }

    @Override
    public void stop() {
        stopAll();
    }

    @Override
    public void suspend() {
        // Suspending only pauses, so playable stays set and startStream can restart that stream
        // later.
        pause();
    }

    @Nullable
    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(@Nullable String token) {
        this.token = token;
    }

    @Override
    public boolean isLive() {
        return playable != null && playable.isLive();
    }

    @Override
    public long getPosition() {
        return getCurrentPosition();
    }

    @NonNull
    @Override
    public List<MediaTrack> getTrackList(int trackType) {
        return getTracks(trackType);
    }

    /** Plays the stream set again from [position]. */
    @Override
    public void startStream(@Nullable String streamUrl, long position, @NonNull ProgramBaseInfo programInfo) {
        // A null url keeps the url set before.
        if (streamUrl != null) {
            this.streamUrl = streamUrl;
        }
        // With no stream set, only the url changes. Otherwise playable is cleared before the
        // restart, so isLoading, isLive and isEnded report no stream until startPlayback sets one
        // again. The restart always autoplays from the given position.
        AbstractPlaybackSource current = playable;
        if (current != null) {
            playable = null;
            startPlayback(current, false, true, position, null);
        }
    }

    @Override
    public void setPlayerCallback(@Nullable com.lanvonex.core.player.StreamPropertiesListener callback) {
        playerCallback = callback;
    }

    @Override
    public boolean isBuffering() {
        // Buffering is the same as loading: a stream is set that neither plays nor is paused.
        return isLoading();
    }

    @Override
    public boolean isReady() {
        // Ready once the receiver plays the stream or holds it paused, with or without a playable
        // set.
        return isPlaying() || isPaused();
    }

    @Override
    public boolean isEnded() {
        // Needs a stream; the subclass's state is compared with ExoPlayer's ended state.
        return playable != null && getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED;
    }

    /** The receiver reports no buffer: it stands where it plays. */
    @Override
    public long getBufferedPosition() {
        // With no buffer reported, the buffered position always equals the play position.
        return getCurrentPosition();
    }

    @Override
    public void addListener(@NonNull PlayerListener playerListener) {
        // Goes through addPlayerListener, so both ways of adding fill the same set.
        addPlayerListener(playerListener);
    }

    @Override
    public void removeListener(@Nullable PlayerListener playerListener) {
        // Removing a null or unknown listener leaves the set unchanged.
        playerListeners.remove(playerListener);
    }

    @Override
    public boolean isRemote() {
        // Like isCasting, always true for every subclass.
        return true;
    }
}
