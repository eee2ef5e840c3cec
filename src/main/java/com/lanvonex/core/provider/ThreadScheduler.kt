package com.lanvonex.core.provider

import android.os.Looper

/**
 * The thread that backend results are handed over on: the main thread.
 */
class ThreadScheduler {
    fun getLooper(): Looper = Looper.getMainLooper()
}
