/*
 * Wraps the changed flag read-only, with hasChanged as its only accessor.
 */
package sessionmodel

/**
 * Flags of a session; changed tells that the user's state changed with this session.
 */
class SessionFlags(private val changed: Boolean) {
    fun hasChanged(): Boolean = changed
}
