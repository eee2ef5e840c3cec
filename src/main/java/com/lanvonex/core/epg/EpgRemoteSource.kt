/*
 * Fetches a time window straight from the backend with no caching, blocking on the Rx call and
 * converting the programmes. An absent list gives an empty result, and a failed call is thrown to
 * the caller.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ProgramInfo
import java.util.concurrent.TimeUnit

/**
 * The backend's guide for coroutine callers: the call blocks, so run it on a background dispatcher.
 */
class EpgRemoteSource(private val epgService: EpgService) {
    fun getPrograms(fromMillis: Long, toMillis: Long): List<ProgramInfo> =
        epgService.getPrograms(TimeUnit.MILLISECONDS.toSeconds(fromMillis), TimeUnit.MILLISECONDS.toSeconds(toMillis))
            .blockingGet().programs.orEmpty().map { it.toProgramInfo() }
}
