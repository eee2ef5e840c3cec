package com.lanvonex.core.epg

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One stored guide entry: a program on a channel, from its start to its end in milliseconds.
 */
@Entity(tableName = "epg", primaryKeys = ["cid", "start"])
class EpgProgramEntity(
    @ColumnInfo(name = "cid") val cid: String,
    @ColumnInfo(name = "start") val start: Long,
    @ColumnInfo(name = "end") val end: Long,
    @ColumnInfo(name = "program_id") val programId: Long
)
