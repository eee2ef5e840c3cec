/*
 * Runs every hook in turn on the caller's thread, in constructor order.
 */
package app.startup

/**
 * The work that runs once when the app starts, in the order given.
 */
class StartupHooks(private vararg val hooks: Runnable) {
    fun run() = hooks.forEach { it.run() }
}
