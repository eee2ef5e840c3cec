/*
 * Player gain per state, from 1 for full down to 0 for silence.
 */
package com.lanvonex.core.views

/**
 * The player's volume as audio focus leaves it: full, lowered (ducking) or muted.
 */
enum class AudioVolume(val volume: Float) {
    FULL(1f),
    LOW(0.2f),
    MUTED(0f)
}
