/*
 * Single-method contract through which a screen's reload request is delivered.
 */
package refresh

/**
 * Told when the user asks for a screen's content to be loaded again.
 */
interface RefreshListener {
    fun onRefresh()
}
