/*
 * Lets the presenter and host drive the player view through these calls and ask whether it is
 * attached and playing locally.
 */
package com.lanvonex.mobile.views;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

/** The mobile player view as its presenter and host drive it: timers, pending zaps, local playback. */
public interface MobileView {
    /**
     * MobileViewPresenter passes the milliseconds left until the programme now on ends.
     */
    void startRecallTimer(long delayMs);

    ConstraintLayout getVideoPlayerRootLayout();

    void cancelPendingWatch();

    void pauseLocalPlayback();

    void refreshPinState();

    void setPlaybackSpeeds(List<Float> speedOptions);

    boolean isViewAttached();

    boolean isPlayingLocally();

    void onAdPreparing();

    void onPlaybackStopped();

    void onPlaybackReset();
}
