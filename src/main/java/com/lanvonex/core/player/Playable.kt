package com.lanvonex.core.player

/**
 * The player's name for what it plays: a playback source.
 */
typealias Playable = AbstractPlaybackSource
