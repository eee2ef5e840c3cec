/*
 * Holds one ButtonState per player control plus display flags, as an immutable data class built by
 * PlayerControlsViewStateFactory. The defaults describe an empty bar: every button is hidden
 * except infoButton, which defaults to LabeledButtonState(), there is no control mode, and loading
 * and showOnlyTitle both start true. The factory returns exactly these defaults when an ad plays
 * in fullscreen.
 */
package com.lanvonex.core.component.player

data class PlayerControlsViewState(
    val rewind: ButtonState = HiddenButtonState,
    val forward: ButtonState = HiddenButtonState,
    val playPause: ButtonState = HiddenButtonState,
    val switchToLive: ButtonState = HiddenButtonState,
    val restart: ButtonState = HiddenButtonState,
    val mediaTracks: ButtonState = HiddenButtonState,
    val pip: ButtonState = HiddenButtonState,
    val fullscreen: ButtonState = HiddenButtonState,
    val volume: ButtonState = HiddenButtonState,
    val progress: ButtonState = HiddenButtonState,
    val controlMode: PlayerControlMode? = null,
    val paused: Boolean = false,
    val showOnlyTitle: Boolean = true,
    val loading: Boolean = true,
    val remainingTime: ButtonState = HiddenButtonState,
    val infoButton: ButtonState = LabeledButtonState(),
    val skipAdsButton: ButtonState = HiddenButtonState,
    val ignoreSkipAdsButtonValue: Boolean = false
)
