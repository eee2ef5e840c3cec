package elvavia.db

import ia.a_2

interface AdElvaviaEventQueries {
    fun insertEvent(event: AdElvaviaEventEntity)
    fun deleteEvent(eventId: String)
    /**
     * Count is returned as a query result rather than a raw number.
     */
    fun getEventCount(): a_2<Long>
    fun getEventsBetween(from: Long, to: Long): a_2<AdElvaviaEventEntity>
}
