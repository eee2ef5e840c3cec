package com.lanvonex.core.player.tracking

import app.common.Logger
import com.lanvonex.core.player.Playable
import io.reactivex.Completable

/**
 * Logs that a stream came for what the player shows.
 */
class LogStreamReceivedEventUseCase {
    fun track(playable: Playable): Completable = Completable.fromAction {
        Logger.info(TAG, "Stream received: ${playable.streamUrl}")
    }

    private companion object {
        const val TAG = "StreamReceived"
    }
}
