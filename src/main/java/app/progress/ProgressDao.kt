/*
 * Room access to the progress table as reactive streams: observe all rows or one show's rows,
 * delete everything or one show, and insert rows.
 */
package app.progress

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import dao.BaseDao
import io.reactivex.Completable
import io.reactivex.Observable

@Dao
abstract class ProgressDao : BaseDao<ProgressEntity>() {

    @Query("SELECT * FROM progress")
    abstract fun getAll(): Observable<List<ProgressEntity>>

    @Query("SELECT * FROM progress WHERE show_id == :showId")
    abstract fun getProgress(showId: Long): Observable<List<ProgressEntity>>

    @Query("DELETE FROM progress")
    abstract fun deleteAll(): Completable

    @Query("DELETE FROM progress WHERE show_id == :showId")
    abstract fun deleteByShowId(showId: Long): Completable

    /**
     * Since show_id is the primary key, inserting a known show replaces its row, so each show
     * keeps one position.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg progress: ProgressEntity) : Completable
}
