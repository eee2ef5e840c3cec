/*
 * Only live and replay params are checked, and replay permission comes before the channel. Every
 * other kind passes unchecked.
 */
package com.lanvonex.core.model.watchintent

import channelprovider.ChannelsDataProvider
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import evsano.EvsaNoManager
import io.reactivex.Single

/**
 * Checks watch-intent params before they are watched: a channel must be one of the user's, and a
 * replay needs a session that allows replays.
 */
class WatchIntentParamsValidator(
    private val channelsDataProvider: ChannelsDataProvider,
    private val evsaNoManager: EvsaNoManager
) {

    /**
     * The session and channel lookups run on subscription, inside fromCallable.
     */
    fun validate(params: WatchIntentParams): Single<WatchIntentParamsValidationResult> = Single.fromCallable {
        when (params) {
            is LiveWatchIntentParams -> checkChannel(params.cid)
            is ReplayWatchIntentParams ->
                if (evsaNoManager.getSessionInfo()?.replayAvailability != EvsaNoInfo.ZReplayAvailability.AVAILABLE) {
                    // A missing session info also counts as not allowed. Because this comes first,
                    // a replay of an unknown channel still reports ReplayIsNotAllowed.
                    ReplayIsNotAllowed
                } else {
                    checkChannel(params.programInfo.cid)
                }
            else -> Successful
        }
    }

    /**
     * A channel the provider does not return fails the check.
     */
    private fun checkChannel(cid: String): WatchIntentParamsValidationResult =
        if (channelsDataProvider.getChannel(cid) != null) Successful else ChannelUnavailableError
}
