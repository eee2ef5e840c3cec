/*
 * Builds plain watch-intent params from a Cast device's media: the content id comes from the
 * device store for the custom data's playable info.
 */
package com.lanvonex.core.model.watchintent.usecase

import com.lanvonex.core.model.watchintent.WatchIntentParams
import devicestore.DeviceStore
import io.reactivex.Single
import mediainfo.MediaInfoCustomData

/**
 * What to watch, from the custom data of the media a Cast device plays: its content id and the
 * start position (none when negative).
 */
class GetWatchIntentParamsUseCaseParams(
    val customData: MediaInfoCustomData,
    val startPositionMs: Long,
    val startOver: Boolean,
    val live: Boolean
)

/**
 * The store lookup runs on subscription. The result has only a content id and a start, which the
 * factory then resolves to a channel.
 */
class GetWatchIntentParamsUseCase(private val deviceStore: DeviceStore) {
    /**
     * A negative start becomes null and 0 is kept, so -1 gives params with no start position.
     */
    fun execute(params: GetWatchIntentParamsUseCaseParams): Single<WatchIntentParams> = Single.fromCallable {
        WatchIntentParams(
            deviceStore.getContentId(params.customData.castPlayableInfo),
            params.startPositionMs.takeIf { it >= 0 }
        )
    }
}
