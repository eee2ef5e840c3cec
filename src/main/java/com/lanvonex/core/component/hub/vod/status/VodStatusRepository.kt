package com.lanvonex.core.component.hub.vod.status

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.service.VodService
import io.reactivex.Single

/**
 * The signed-in user's orders of a VOD title, as the backend has them.
 */
class VodStatusRepository(private val vodService: VodService) {

    fun getVodStatuses(id: String, type: TeasableType): Single<List<VodStatus>> =
        vodService.getStatuses(type.serialized, id).map { it.statuses }
}
