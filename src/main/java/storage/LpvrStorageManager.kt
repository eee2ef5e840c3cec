package storage

import io.reactivex.Maybe
import recorder.CleanupManager

/**
 * The local recorder's storage: it can be located while the app knows the recorder's id.
 */
class LpvrStorageManager(private val recorderIdStore: CleanupManager) {
    /** True once a recorder is known; empty while none is. */
    val isLocatable: Maybe<Boolean>
        get() = Maybe.fromCallable { recorderIdStore.getRecorderId()?.let { true } }
}
