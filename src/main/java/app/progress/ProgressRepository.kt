package app.progress

import progressmodel.ProgramProgress
import progressstore.ProgressStore
import ql.b_2
import ql.q_2

class ProgressRepository(private val progressDao: ProgressDao) : ProgressStore {

    /**
     * Replaces the whole table: the delete finishes before the insert runs, so shows absent from
     * the list lose their progress. An empty list leaves the table empty.
     */
    override fun saveAll(programProgresses: List<ProgramProgress>): b_2 =
        programProgresses.map { ProgressEntity(it.showId, it.position) }.run {
            progressDao.deleteAll().c(progressDao.insert(*toTypedArray()))
        }

    /**
     * Upserts a single show's position through the REPLACE insert, leaving other rows untouched.
     */
    override fun save(programProgress: ProgramProgress): b_2 =
        progressDao.insert(ProgressEntity(programProgress.showId, programProgress.position))

    override fun getProgress(showId: Long): q_2<List<ProgramProgress>> =
        progressDao.getProgress(showId).V(ProgressListMapper)

    override fun deleteProgress(showId: Long): b_2 = progressDao.deleteByShowId(showId)

    override fun getAllProgress(): q_2<List<ProgramProgress>> =
        progressDao.getAll().V(ShowProgressMapper)

    /**
     * Both mappers copy showId and position unchanged; position stays in milliseconds.
     */
    private object ShowProgressMapper : (List<ProgressEntity>) -> List<ProgramProgress> {
        override fun invoke(results: List<ProgressEntity>): List<ProgramProgress> =
            results.map { ProgramProgress(it.getShowId(), it.getPositionInMs()) }

    }

    private object ProgressListMapper : (List<ProgressEntity>) -> List<ProgramProgress> {
        override fun invoke(results: List<ProgressEntity>): List<ProgramProgress> =
            results.map { ProgramProgress(it.getShowId(), it.getPositionInMs()) }
    }
}
