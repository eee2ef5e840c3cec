/*
 * Turns a seek into an instruction to play the stream's additional ad. It answers Play only when
 * all of these hold: a pending ad break exists, no ad break is playing, the new position reaches
 * that break's start, and the stream's ad list yields a VAST url. Every other case gives None.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.views.StreamSource

/**
 * A seek over a pending ad break (outside any ad break) plays the stream's additional ad instead,
 * when the stream names one (the ad request of [AdditionalAdRequestFactory]).
 */
class AdditionalAdsUseCase(private val adRequests: AdditionalAdRequestFactory) {

    class Request(
        val newPosition: Long,
        val currentAdBreak: StreamAdBreaksInfo?,
        val pendingAdBreak: StreamAdBreaksInfo?,
        val streamUrl: String?,
        val streamSource: StreamSource?,
        val playable: AbstractPlaybackSource?
    )

    sealed class Result {
        object None : Result()
        class Play(val firstAdUrl: String, val maxDuration: Long) : Result()
    }

    fun execute(request: Request): Result {
        val pending = request.pendingAdBreak ?: return Result.None
        val start = pending.adBreakStart ?: return Result.None
        // Example: with a pending break at 150, a seek to 149 gives None, while a seek to 150 or
        // 200 goes on to the ad lookup.
        if (request.currentAdBreak != null || request.newPosition < start) {
            return Result.None
        }
        val adInfoList = request.playable?.streamInfo?.adInfoList?.filterNotNull()
        // blockingGet returns at once here, because the factory builds its singles with
        // Single.just.
        val ad = adRequests.adRequest(adInfoList).blockingGet()
        // A null playable or ad list reaches the factory as null, which gives an empty url and so
        // None.
        return if (ad.url.isEmpty()) Result.None
        else Result.Play(ad.url, (ad.maxDuration ?: 0).toLong())
    }
}
