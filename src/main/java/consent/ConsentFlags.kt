/*
 * get always returns the value passed at construction.
 */
package consent

/**
 * Whether the user's consents are required, fixed when the flags are made.
 */
class ConsentFlags(private val areConsentsRequired: Boolean) {
    fun get(): Boolean = areConsentsRequired
}
