/*
 * Tests the progress DAO on an in-memory Room database that allows main-thread queries, so the Rx
 * results can be awaited on the test thread.
 */
package app.progress

import androidx.room.Room
import com.lanvonex.core.room.LanvonexRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProgressDaoTest {
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LanvonexRoomDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = database.progressDao()

    /**
     * Closes the database after each test; every test builds its own from the field.
     */
    @After
    fun tearDown() = database.close()

    @Test
    fun eachShowKeepsOnePositionAndDeletesOneShowOnly() {
        dao.insert(ProgressEntity(1, 1_000), ProgressEntity(2, 2_000)).blockingAwait()
        // Inserting show 1 again replaces its row, so 5_000 is left and 1_000 is gone.
        dao.insert(ProgressEntity(1, 5_000)).blockingAwait()

        assertEquals(listOf(ProgressEntity(1, 5_000)), dao.getProgress(1).blockingFirst())

        dao.deleteByShowId(1).blockingAwait()
        assertEquals(listOf(ProgressEntity(2, 2_000)), dao.getAll().blockingFirst())
    }
}
