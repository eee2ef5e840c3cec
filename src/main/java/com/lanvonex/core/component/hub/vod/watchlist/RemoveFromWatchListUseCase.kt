/*
 * Passes the id and the type's serialized form straight to the VOD service; the Completable
 * completes or fails exactly as the service's does.
 */
package com.lanvonex.core.component.hub.vod.watchlist

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.service.VodService
import io.reactivex.Completable

/**
 * Takes a VOD title or series off the signed-in user's watchlist.
 */
class RemoveFromWatchListUseCase(private val vodService: VodService) {

    fun execute(params: Params): Completable = vodService.removeFromWatchlist(params.type.serialized, params.id)

    class Params(val id: String, val type: TeasableType)
}
