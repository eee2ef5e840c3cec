/*
 * Suspending access to a window of programmes, with both bounds in milliseconds.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ProgramInfo

/**
 * The guide's programmes of a time window, for coroutine callers.
 */
interface EpgRepositoryContract {
    suspend fun getPrograms(fromMillis: Long, toMillis: Long): List<ProgramInfo>
}
