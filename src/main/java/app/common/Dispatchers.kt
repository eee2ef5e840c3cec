/*
 * Hands out the main, IO and default coroutine dispatchers. Each getter returns dispatcherOverride
 * when it is set, and otherwise the matching kotlinx dispatcher.
 */
package app.common

import kotlinx.coroutines.CoroutineDispatcher

object Dispatchers {
    private var dispatcherOverride: CoroutineDispatcher? = null

    val main: CoroutineDispatcher
        get() = dispatcherOverride ?: kotlinx.coroutines.Dispatchers.Main

    val io: CoroutineDispatcher
        get() = dispatcherOverride ?: kotlinx.coroutines.Dispatchers.IO

    val default: CoroutineDispatcher
        get() = dispatcherOverride ?: kotlinx.coroutines.Dispatchers.Default
}
