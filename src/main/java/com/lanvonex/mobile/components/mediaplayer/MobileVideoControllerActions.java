package com.lanvonex.mobile.components.mediaplayer;

import android.view.KeyEvent;

import com.lanvonex.core.views.PlayerControlsView;

/**
 * Operations the mobile player controller exposes on top of the shared player controls view.
 */
public interface MobileVideoControllerActions extends PlayerControlsView {
    void hideControls();

    void resetPlayerControls();

    void enterFullscreen();

    void keepScreenOn();

    void clearKeepScreenOn();

    boolean onDispatchKeyEvent(final KeyEvent event);

    void hideYouthPin();

    void showPlaybackRestricted();

    void setLayoutFullscreen();

    void stopView();

    void hideLocalControls();

    void dismiss();

    void close();

    void resume();

    boolean handleKeyEvent(KeyEvent event);

    void showControlsWithTitle();

    void showPlayerControls();

    void onPlayerReady();
}
