/*
 * Room DAO for the epg table; deleteAll runs its DELETE only when the returned Completable is
 * subscribed.
 */
package com.lanvonex.core.epg

import androidx.room.Dao
import androidx.room.Query
import dao.BaseDao
import io.reactivex.Completable

/**
 * The stored programme guide.
 */
@Dao
abstract class EpgDao : BaseDao<EpgProgramEntity>() {

    @Query("DELETE FROM epg")
    abstract fun deleteAll(): Completable
}
