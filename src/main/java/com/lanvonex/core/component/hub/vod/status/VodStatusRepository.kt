/*
 * Reads a title's order statuses from the VOD service and derives from them whether any order is
 * still running. An order with no end time counts as 0, so it never counts as running. The end is
 * given in seconds and multiplied by 1000 to compare with the current time in milliseconds.
 */
package com.lanvonex.core.component.hub.vod.status

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.service.VodService
import io.reactivex.Single

/**
 * The signed-in user's orders of a VOD title, as the backend has them.
 */
class VodStatusRepository(private val vodService: VodService) {

    /**
     * Sends the type's serialized form and the id, then unwraps the statuses list; service errors
     * pass through the Single.
     */
    fun getVodStatuses(id: String, type: TeasableType): Single<List<VodStatus>> =
        vodService.getStatuses(type.serialized, id).map { it.statuses }

    /** Whether an order of the user's lets them watch the title now (its end, in seconds, is ahead). */
    fun hasRunningOrder(id: String, type: TeasableType): Single<Boolean> =
        getVodStatuses(id, type).map { statuses -> statuses.any { (it.orderedUntilTimestamp ?: 0) * 1000 > System.currentTimeMillis() } }
}
