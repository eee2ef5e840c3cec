/*
 * Sealed, so callers handle both outcomes: a playable to play, or the factory's ValidationError.
 */
package com.lanvonex.core.player

import com.lanvonex.core.model.watchintent.ValidationError

/**
 * What watching a Cast device's media in the app gives: the playable, or the validation error
 * that kept it from being made.
 */
sealed class PlayerDefaults

class PlayerWrapper(val playable: Playable) : PlayerDefaults()

/**
 * Holds the whole ValidationError so its validation result stays available.
 */
class PlayableResultError(val result: ValidationError) : PlayerDefaults()
