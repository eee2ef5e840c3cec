/*
 * Turns a token into playback parameters: it fetches the video from the repository, then wraps it
 * with the caller's start position, play and cast flags in an AvodWatchIntentParams.
 */
package com.lanvonex.core.model.watchintent.usecase

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.watchintent.AvodWatchIntentParams
import com.lanvonex.core.tracking.Tracking
import sc.AvodRepository
import io.reactivex.Single

public class GetAvodWatchIntentUseCase(private val avodRepository: AvodRepository) {
    fun execute(params: GetAvodWatchIntentParams): Single<AvodWatchIntentParams> {
        // The mapping runs only when the fetch succeeds; a failed fetch reaches the subscriber as
        // an error on the returned Single.
        return avodRepository.getAvodVideo(params.token).map { avodVideo: AvodVideo ->
            AvodWatchIntentParams(
                avodVideo,
                Tracking.Screen.A,
                params.startPositionAfterPadding,
                params.playWhenReady,
                params.isCastConnect
            )
        }
    }
}
