/*
 * Turns cast MediaInfo into player defaults in three steps: decode its custom data, derive watch
 * intent parameters, then create and resolve a watch intent. A decoding failure returns an
 * immediate error Single without calling the other use cases. A validation failure is not
 * signalled as an error: it is emitted as a PlayableResultError value, so subscribers must check
 * the emitted type.
 */
package com.lanvonex.mobile.cast

import com.lanvonex.core.model.watchintent.ValidationError
import com.lanvonex.core.model.watchintent.WatchIntentCreated
import com.lanvonex.core.model.watchintent.WatchIntentFactory
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.model.watchintent.usecase.GetWatchIntentParamsUseCase
import com.lanvonex.core.model.watchintent.usecase.GetWatchIntentParamsUseCaseParams
import com.lanvonex.core.player.PlayableResultError
import com.lanvonex.core.player.PlayerDefaults
import com.lanvonex.core.player.PlayerWrapper
import com.lanvonex.core.service.retrofit.WatchManager
import customdata.PlayableResult
import customdata.PlayableResultPlayable
import customdata.PlayableResultUnplayable
import dagger.Lazy
import mediainfo.MapMediaInfoCustomDataParams
import mediainfo.MapMediaInfoCustomDataResult
import mediainfo.MapMediaInfoCustomDataUseCase
import io.reactivex.Single

class CastWatchIntentLauncher(
    private val mapMediaInfoCustomDataUseCase: MapMediaInfoCustomDataUseCase,
    private val getWatchIntentParamsUseCase: GetWatchIntentParamsUseCase,
    private val watchIntentFactory: Lazy<WatchIntentFactory>,
    private val watchManager: WatchManager
) {

    fun watchCastMedia(params: CastParams): Single<PlayerDefaults> {

        val mediaResultSuccess =
            when (val mediaResult = mapMediaInfoCustomDataUseCase.execute(MapMediaInfoCustomDataParams(params.mediaInfo))) {
                is MapMediaInfoCustomDataResult.Success -> mediaResult
                else -> return Single.error(
                    IllegalArgumentException("Unable to deserialize custom media info")
                )
            }

        // The -1 and false arguments are passed unchanged, and only the live flag varies with the
        // caller.
        return getWatchIntentParamsUseCase.execute(
            GetWatchIntentParamsUseCaseParams(
                mediaResultSuccess.data,
                -1,
                false,
                params.live
            )
        ).flatMap {
            // The result is not used.
            isPlayableResult(mediaResultSuccess.data.playableResult)
            // it is the WatchIntentParams emitted by the use case.
            createWatchIntent(it, params.live)
        }
    }

    private fun createWatchIntent(
        params: WatchIntentParams,
        live: Boolean
    ): Single<PlayerDefaults> {
        // The factory is resolved from the Lazy only when this step runs, after the parameters
        // have been produced.
        return watchIntentFactory.get().createWatchIntent(params, live)
            .flatMap {
                // A created intent is sent to the watch manager, and its playable result is
                // wrapped in PlayerWrapper.
                when (it) {
                    is WatchIntentCreated ->
                        watchManager.watch(it.watchIntent)
                            .map { playableResult -> PlayerWrapper(playableResult) }
                    is ValidationError -> Single.just(PlayableResultError(it))
                }
            }
    }

    /**
     * Any PlayableResult other than these two subtypes counts as not playable.
     */
    private fun isPlayableResult(result: PlayableResult) = when (result) {
        is PlayableResultPlayable -> result.isPlayable
        is PlayableResultUnplayable -> result.isPlayable
        else -> false
    }
}
