package com.lanvonex.core.epg

import com.lanvonex.core.model.ProgramBaseInfo
import io.reactivex.Single

/**
 * The programme guide's data.
 */
interface EpgRepository {
    fun getCurrentProgram(cid: String): Single<ProgramBaseInfo>

    fun getProgramAt(cid: String, timeInMillis: Long): Single<ProgramBaseInfo>
}
