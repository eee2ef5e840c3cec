/*
 * Implements the progress store on the Room DAO, converting ProgramProgress to ProgressEntity on
 * writes and back on reads. Writes return Completables and reads return Observables passed through
 * two private mappers that do the same conversion.
 */
package app.progress

import progressmodel.ProgramProgress
import progressstore.ProgressStore
import io.reactivex.Completable
import io.reactivex.Observable

class ProgressRepository(private val progressDao: ProgressDao) : ProgressStore {

    override fun saveAll(programProgresses: List<ProgramProgress>): Completable =
        programProgresses.map { ProgressEntity(it.showId, it.position) }.run {
            // The insert starts only after the delete completes, so the table ends with just the
            // given list; an empty list leaves it empty, and a repeated show id keeps its last
            // entry.
            progressDao.deleteAll().andThen(progressDao.insert(*toTypedArray()))
        }

    /**
     * Replaces any position already stored for the same show.
     */
    override fun save(programProgress: ProgramProgress): Completable =
        progressDao.insert(ProgressEntity(programProgress.showId, programProgress.position))

    override fun getProgress(showId: Long): Observable<List<ProgramProgress>> =
        progressDao.getProgress(showId).map(ProgressListMapper)

    override fun deleteProgress(showId: Long): Completable = progressDao.deleteByShowId(showId)

    override fun getAllProgress(): Observable<List<ProgramProgress>> =
        progressDao.getAll().map(ShowProgressMapper)

    private object ShowProgressMapper : (List<ProgressEntity>) -> List<ProgramProgress> {
        override fun invoke(results: List<ProgressEntity>): List<ProgramProgress> =
            results.map { ProgramProgress(it.getShowId(), it.getPositionInMs()) }

    }

    private object ProgressListMapper : (List<ProgressEntity>) -> List<ProgramProgress> {
        override fun invoke(results: List<ProgressEntity>): List<ProgramProgress> =
            results.map { ProgramProgress(it.getShowId(), it.getPositionInMs()) }
    }
}
