/*
 * Declares the event-table operations; reads return SQLDelight Query objects that the caller
 * executes.
 */
package elvavia.db

import com.squareup.sqldelight.Query

interface AdElvaviaEventQueries {
    fun insertEvent(event: AdElvaviaEventEntity)
    fun deleteEvent(eventId: String)
    fun getEventCount(): Query<Long>
    fun getEventsBetween(from: Long, to: Long): Query<AdElvaviaEventEntity>
}
