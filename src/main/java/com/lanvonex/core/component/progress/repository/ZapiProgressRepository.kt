package com.lanvonex.core.component.progress.repository

import app.progress.ProgressRepository
import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressDataSource
import io.reactivex.Completable
import progressmodel.ProgramProgress

/**
 * Watch positions kept both at the backend and in the local database.
 */
class ZapiProgressRepository(
    private val remote: ZapiProgressDataSource,
    private val local: ProgressRepository
) {
    /** Replaces the local positions with the backend's. */
    fun sync(): Completable = remote.getAll().flatMapCompletable(local::saveAll)

    /** Sends the position, then keeps it locally. */
    fun update(progress: ProgramProgress): Completable = remote.update(progress).andThen(local.save(progress))
}
