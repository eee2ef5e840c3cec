/*
 * Contract for reading the stored recorder id, which may be null, and for clearing it.
 */
package recorder

/**
 * Keeps the id of the user's network recorder, dropped on logout.
 */
interface CleanupManager {
    fun getRecorderId(): Long?
    fun clear()
}
