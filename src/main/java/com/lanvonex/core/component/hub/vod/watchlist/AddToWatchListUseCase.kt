/*
 * Passes the id and the type's serialized form straight to the VOD service; the Completable
 * completes or fails exactly as the service's does.
 */
package com.lanvonex.core.component.hub.vod.watchlist

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.service.VodService
import io.reactivex.Completable

/**
 * Puts a VOD title or series on the signed-in user's watchlist.
 */
class AddToWatchListUseCase(private val vodService: VodService) {

    fun execute(params: Params): Completable = vodService.addToWatchlist(params.type.serialized, params.id)

    class Params(val id: String, val type: TeasableType)
}
