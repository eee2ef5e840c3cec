/*
 * Opens the ad event database on an SqlDriver: the Schema creates a single event table at version
 * 1, and the queries object counts, pages, inserts and deletes its rows. Each insert or delete
 * notifies the getEventCount and getEventsBetween queries being listened to, so their listeners
 * run again after every change. The number passed first to execute and notifyQueries names the
 * statement, which lets the driver keep its prepared form.
 */
package com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import elvavia.db.AdElvaviaDatabase
import elvavia.db.AdElvaviaEventEntity
import elvavia.db.AdElvaviaEventQueries
import kotlin.reflect.KClass

/**
 * The ad event store's database, written out in the form SQLDelight generates it: the schema of
 * the adElvaviaEventEntity table and its queries.
 */
object AdElvaviaTracker {
    @Suppress("UNUSED_PARAMETER")
    fun schema(database: KClass<AdElvaviaDatabase>): SqlDriver.Schema = AdElvaviaDatabaseImpl.Schema

    @Suppress("UNUSED_PARAMETER")
    fun create(database: KClass<AdElvaviaDatabase>, driver: SqlDriver): AdElvaviaDatabase =
        AdElvaviaDatabaseImpl(driver)
}

private class AdElvaviaDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), AdElvaviaDatabase {
    override val eventQueries: AdElvaviaEventQueriesImpl = AdElvaviaEventQueriesImpl(this, driver)

    object Schema : SqlDriver.Schema {
        override val version: Int
            get() = 1

        override fun create(driver: SqlDriver) {
            driver.execute(null, """
          |CREATE TABLE adElvaviaEventEntity (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  type TEXT NOT NULL,
          |  app_id INTEGER NOT NULL,
          |  timestamp_iso TEXT NOT NULL,
          |  timezone_offset INTEGER NOT NULL,
          |  params TEXT NOT NULL
          |)
          """.trimMargin(), 0)
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
        }
    }
}

private class AdElvaviaEventQueriesImpl(
    private val database: AdElvaviaDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AdElvaviaEventQueries {
    /**
     * Live queries of each kind sit in these lists; notifyQueries reads them to find which
     * listeners to tell.
     */
    val getEventCount: MutableList<Query<*>> = mutableListOf()
    val getEventsBetween: MutableList<Query<*>> = mutableListOf()

    /**
     * count(*) never answers null, so the non-null assertion holds even for an empty table, which
     * gives 0.
     */
    override fun getEventCount(): Query<Long> = Query(1, getEventCount, driver, "AdElvaviaEvent.sq",
        "getEventCount", "SELECT count(*) FROM adElvaviaEventEntity") { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * The events from position [from] (inclusive) to position [to] (exclusive), oldest first.
     */
    override fun getEventsBetween(from: Long, to: Long): Query<AdElvaviaEventEntity> =
        GetEventsBetweenQuery(from, to) { cursor ->
            AdElvaviaEventEntity(
                cursor.getString(0)!!,
                cursor.getString(1)!!,
                cursor.getLong(2)!!.toInt(),
                cursor.getString(3)!!,
                cursor.getLong(4)!!.toInt(),
                cursor.getString(5)!!
            )
        }

    override fun insertEvent(event: AdElvaviaEventEntity) {
        // The VALUES list follows the table's column order, so bind positions 1 to 6 are id, type,
        // app_id, timestamp_iso, timezone_offset and params. A repeated id breaks the primary key,
        // and the insert fails.
        driver.execute(3, """
        |INSERT INTO adElvaviaEventEntity
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
            bindString(1, event.id)
            bindString(2, event.type)
            bindLong(3, event.appId.toLong())
            bindString(4, event.timestampIso)
            bindLong(5, event.timezoneOffset.toLong())
            bindString(6, event.params)
        }
        // Both query kinds are told, since an insert changes the count and may change any page.
        notifyQueries(3, { database.eventQueries.getEventCount + database.eventQueries.getEventsBetween })
    }

    override fun deleteEvent(eventId: String) {
        driver.execute(4, """DELETE FROM adElvaviaEventEntity WHERE id = ?""", 1) {
            bindString(1, eventId)
        }
        notifyQueries(4, { database.eventQueries.getEventCount + database.eventQueries.getEventsBetween })
    }

    private inner class GetEventsBetweenQuery<out T : Any>(
        val from: Long,
        val to: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(getEventsBetween, mapper) {
        /**
         * Paging rests on rowid order. The window's length is to minus from, which must not be
         * negative, because SQLite reads a negative LIMIT as no limit.
         */
        override fun execute(): SqlCursor = driver.executeQuery(2, """
        |SELECT * FROM adElvaviaEventEntity
        |ORDER BY rowid
        |LIMIT ? OFFSET ?
        """.trimMargin(), 2) {
            // For from 10 and to 25 this binds LIMIT 15 OFFSET 10, which reads the rows at
            // positions 10 to 24.
            bindLong(1, to - from)
            bindLong(2, from)
        }

        override fun toString(): String = "AdElvaviaEvent.sq:getEventsBetween"
    }
}
