/*
 * A sealed hierarchy of singletons, so a when over it is exhaustive and results compare by
 * identity.
 */
package com.lanvonex.core.model.watchintent

/**
 * Whether watch-intent params may be watched now, or why not.
 */
sealed class WatchIntentParamsValidationResult

/**
 * The params may be watched now.
 */
object Successful : WatchIntentParamsValidationResult()

/** The stream may only be watched on Wi-Fi. */
object WifiNeededError : WatchIntentParamsValidationResult()

/** The stream needs a higher quality than the device plays. */
object HiQNeededError : WatchIntentParamsValidationResult()

/** The channel is not among the user's channels. */
object ChannelUnavailableError : WatchIntentParamsValidationResult()

/** The user's session does not allow replays. */
object ReplayIsNotAllowed : WatchIntentParamsValidationResult()
