package com.lanvonex.core.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.progress.ProgressDao
import app.progress.ProgressEntity
import com.lanvonex.core.component.hub.vod.status.HubVodStatusDao
import com.lanvonex.core.epg.EpgDao
import com.lanvonex.core.epg.EpgProgramEntity

/**
 * The app's Room database.
 */
@Database(entities = [ProgressEntity::class, EpgProgramEntity::class], version = 1, exportSchema = false)
abstract class LanvonexRoomDatabase : RoomDatabase() {
    abstract fun progressDao(): ProgressDao

    abstract fun hubVodStatusDao(): HubVodStatusDao

    abstract fun epgDao(): EpgDao
}
