/*
 * Checks the generated event queries of AdElvaviaDatabase on an in-memory SQLite database, created
 * afresh for every test instance. Events are inserted as b, a, c, then read back by position,
 * counted and deleted by id. Because the rows differ only in their id, comparing whole entities
 * confirms that every column survives the round trip.
 */
package elvavia.db

import com.squareup.sqldelight.sqlite.driver.JdbcSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Test

class AdElvaviaDatabaseTest {
    private val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY).also { AdElvaviaDatabase.schema().create(it) }
    private val queries = AdElvaviaDatabase.create(driver).eventQueries

    private fun event(id: String) = AdElvaviaEventEntity(id, "impression", 7, "2024-05-01T10:00:00Z", 120, "{}")

    @Test
    fun eventsAreReadBackByPositionInInsertOrderAndDeletedById() {
        listOf("b", "a", "c").forEach { queries.insertEvent(event(it)) }

        // Positions count from zero in insert order, so the range 1 to 3 yields the second and
        // third inserted rows, a and c, rather than an alphabetical range.
        assertEquals(listOf("a", "c"), queries.getEventsBetween(1, 3).executeAsList().map { it.id })

        queries.deleteEvent("a")
        assertEquals(2L, queries.getEventCount().executeAsOne())
        assertEquals(listOf(event("b"), event("c")), queries.getEventsBetween(0, 10).executeAsList())
    }
}
