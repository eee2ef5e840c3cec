/*
 * Declares fifteen constants for playback command failures, with no fields or methods, so callers
 * compare them by identity or switch on them.
 */
package com.lanvonex.core.views;

public enum PlaybackCommandError {
    COMMAND_UNKNOWN,
    FASTFORWARD_ON_LIVE,
    REPLAY_NOT_ALLOWED,
    INVALID_SEEK_VALUE,
    FASTFORWARD_NOT_ALLOWED,
    GT12_FASTFORWARD_WITH_MARKERS_NOT_ALLOWED,
    GT12_FASTFORWARD_WITHOUT_MARKERS_NOT_ALLOWED,
    REWIND_NOT_ALLOWED,
    /**
     * The constants from here on share the LPVR_ prefix.
     */
    LPVR_TIMESHIFT_RECORD_ERROR,
    LPVR_TIMESHIFT_WINDOW_EXCEEDED,
    LPVR_TIMESHIFT_RECORD_UNKNOWN_ERROR,
    LPVR_TIMESHIFT_RECORDER_MISSING,
    LPVR_TIMESHIFT_RECORDER_SPACE_DEPLETING,
    LPVR_UNMOUNTED_WHILE_RECORDING,
    LPVR_REWIND_NOT_ALLOWED
}
