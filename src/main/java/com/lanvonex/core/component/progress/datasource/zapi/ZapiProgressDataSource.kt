/*
 * Reads all watch positions from the progress service through the mapper. It writes one position
 * only when the `ProgressTracker`'s `update` returns true for that show and position.
 */
package com.lanvonex.core.component.progress.datasource.zapi

import io.reactivex.Completable
import io.reactivex.Single
import progressmodel.ProgramProgress
import programs.ProgressTracker

/**
 * Watch positions from and to the backend; a position already sent for a show is not sent again.
 */
class ZapiProgressDataSource(
    private val service: ZapiProgressService,
    private val mapper: ZapiProgressMapper,
    private val progressTracker: ProgressTracker
) {
    fun getAll(): Single<List<ProgramProgress>> = service.getProgress().map(mapper::map)

    /**
     * `defer` runs the tracker check at subscription time, so an unsubscribed Completable changes
     * nothing and each subscription checks again.
     */
    fun update(progress: ProgramProgress): Completable = Completable.defer {
        if (progressTracker.update(progress.showId, progress.position)) {
            service.setProgress(progress.showId, progress.position)
        } else {
            Completable.complete()
        }
    }
}
