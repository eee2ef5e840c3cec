package app.common

import kotlinx.coroutines.CoroutineDispatcher

object Dispatchers {
    /**
     * When set, this single dispatcher replaces main, io and default alike.
     */
    private var dispatcherOverride: CoroutineDispatcher? = null

    val main: CoroutineDispatcher
        get() = dispatcherOverride ?: kotlinx.coroutines.Dispatchers.a()

    val io: CoroutineDispatcher
        get() = dispatcherOverride ?: kotlinx.coroutines.Dispatchers.b()

    val default: CoroutineDispatcher
        get() = dispatcherOverride ?: kotlinx.coroutines.Dispatchers.c()
}
