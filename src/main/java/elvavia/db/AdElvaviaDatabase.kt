package elvavia.db

import com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker.AdElvaviaTracker
import com.squareup.sqldelight.db.SqlDriver

/**
 * Entry point to the ad event store; schema and creation are handed to AdElvaviaTracker.
 */
interface AdElvaviaDatabase {

    val eventQueries: AdElvaviaEventQueries

    companion object {
        fun schema(): SqlDriver.Schema {
            return AdElvaviaTracker.schema(AdElvaviaDatabase::class)
        }

        /**
         * Pair the driver with the schema from schema().
         */
        fun create(driver: SqlDriver): AdElvaviaDatabase {
            return AdElvaviaTracker.create(AdElvaviaDatabase::class, driver)
        }
    }
}
