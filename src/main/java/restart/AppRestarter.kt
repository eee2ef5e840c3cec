/*
 * Delegates restart to the RestartAction its Config was built with, running it directly on the
 * calling thread.
 */
package restart

/**
 * Restarts the app through the restart action its config holds.
 */
class AppRestarter(private val config: Config) {

    /**
     * A fun interface, so Kotlin callers can write Config { ... } with a lambda.
     */
    fun interface RestartAction {
        fun run()
    }

    class Config(val restartAction: RestartAction)

    fun restart() = config.restartAction.run()
}
