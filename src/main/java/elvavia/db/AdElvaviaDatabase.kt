package elvavia.db

import com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker.AdElvaviaTracker
import ja.c_2

/**
 * Entry point to the ad event store; schema and creation are handed to AdElvaviaTracker.
 */
interface AdElvaviaDatabase {

    val eventQueries: AdElvaviaEventQueries

    companion object {
        fun schema(): c_2.b_2 {
            return AdElvaviaTracker.schema(AdElvaviaDatabase::class)
        }

        /**
         * Pair the driver with the schema from schema().
         */
        fun create(driver: c_2): AdElvaviaDatabase {
            return AdElvaviaTracker.create(AdElvaviaDatabase::class, driver)
        }
    }
}
