/*
 * prepare uses the same file name and mode as LocalStorageManager, so both refer to one
 * preferences file.
 */
package storage

import android.content.Context

/**
 * The private store that LocalStorageManager keeps its value in.
 */
class LocalStorage(private val context: Context) {
    /**
     * Starts loading the store from disk, so that it is read by the time the manager asks.
     */
    fun prepare() {
        context.getSharedPreferences("local_storage", Context.MODE_PRIVATE)
    }
}
