/*
 * Persistence contract for ProgramProgress: writes and deletes complete as Completable, and reads
 * emit lists through Observable, even getProgress for a single show id.
 */
package progressstore

import io.reactivex.Completable
import io.reactivex.Observable
import progressmodel.ProgramProgress

/**
 * Keeps the watch positions of shows.
 */
interface ProgressStore {
    fun saveAll(programProgresses: List<ProgramProgress>): Completable

    fun save(programProgress: ProgramProgress): Completable

    fun getProgress(showId: Long): Observable<List<ProgramProgress>>

    fun deleteProgress(showId: Long): Completable

    fun getAllProgress(): Observable<List<ProgramProgress>>
}
