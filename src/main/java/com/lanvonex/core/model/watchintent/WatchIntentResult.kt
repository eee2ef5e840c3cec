/*
 * Sealed, so callers branch exhaustively between a created intent and the validation error that
 * prevented one.
 */
package com.lanvonex.core.model.watchintent

/**
 * What the watch-intent factory makes of watch-intent params: a watch intent, or the reason none
 * could be made.
 */
sealed class WatchIntentResult

class WatchIntentCreated(val watchIntent: WatchIntent) : WatchIntentResult()

class ValidationError(val validationResult: WatchIntentParamsValidationResult) : WatchIntentResult()
