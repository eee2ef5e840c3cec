package com.lanvonex.mobile.components.detail

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Single
import rxschedulers.RxSchedulers

/**
 * Gives the mini detail the program now airing on a channel.
 */
class MiniDetailRepository(private val epgRepository: EpgRepository) {

    fun observeNowProgram(cid: String): Single<ProgramInfo> {
        // Subscribes on the io scheduler, so callers must move results to the main thread before
        // touching views.
        return epgRepository.getNow(cid).subscribeOn(RxSchedulers.io())
    }

}
