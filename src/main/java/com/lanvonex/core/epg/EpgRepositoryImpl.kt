/*
 * Implements the contract by moving the blocking remote call onto the injected dispatcher with
 * withContext, so the suspended caller's thread is not held, and any exception from the call
 * resumes the caller.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ProgramInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Asks the remote source on the given dispatcher.
 */
class EpgRepositoryImpl(
    private val remoteSource: EpgRemoteSource,
    private val dispatcher: CoroutineDispatcher
) : EpgRepositoryContract {
    override suspend fun getPrograms(fromMillis: Long, toMillis: Long): List<ProgramInfo> =
        withContext(dispatcher) { remoteSource.getPrograms(fromMillis, toMillis) }
}
