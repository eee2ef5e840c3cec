package com.lanvonex.core.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.progress.ProgressDao
import app.progress.ProgressEntity

/**
 * The app's Room database.
 */
@Database(entities = [ProgressEntity::class], version = 1, exportSchema = false)
abstract class LanvonexRoomDatabase : RoomDatabase() {
    abstract fun progressDao(): ProgressDao
}
