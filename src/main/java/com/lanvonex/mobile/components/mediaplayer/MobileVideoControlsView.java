/*
 * The contract between the controller presenter and the widget that shows its controls.
 * PlayerControlView implements it: it acts on setControlsState, isCollapsed, release, setProgress
 * and setProgressMarkers and leaves the rest as no-ops. The query methods isCollapsed, isBlocked
 * and isRecordingAvailable feed decisions back to the presenter, so an implementation's answers
 * change presenter behaviour, not only what is displayed.
 */
package com.lanvonex.mobile.components.mediaplayer;

import com.lanvonex.core.component.player.PlayerControlsViewState;
import com.lanvonex.core.views.ProgressUpdate;
import com.lanvonex.core.views.ProgressMarkers;
import com.lanvonex.core.views.RelativeRange;
import com.lanvonex.core.views.StreamSource;

import java.util.List;

import channels.Channel2;

/**
 * Optional controls view attached to the presenter. The presenter checks it for null before every
 * call, and isBlocked returning true stops refreshUi from doing anything.
 */
public interface MobileVideoControlsView {
    void setChannel(Channel2 channel);

    void setControlsState(PlayerControlsViewState state);

    void setProgressSegments(List<RelativeRange> segments);

    void setProgressMarkers(ProgressMarkers progressMarkers);

    void hideOverlays();

    void onReady();

    void dismissDialogs();

    void release();

    /**
     * When this returns false in advanced mode, the presenter shows the controls together with the
     * title.
     */
    boolean isCollapsed();

    void onPaused();

    /**
     * PlayerControlView always answers false.
     */
    boolean isBlocked();

    void onPlaybackStateChanged();

    void onSeek();

    void setProgress(ProgressUpdate progress);

    /**
     * PlayerControlView always answers true.
     */
    boolean isRecordingAvailable();

    void updateStreamInfo(StreamSource streamSource, String channelId, Long programId, Long recordingId, Long currentPosition);

    void hideSettings();

    void onRecordingInfoLoaded();

    void onProgramInfoLoaded();
}
