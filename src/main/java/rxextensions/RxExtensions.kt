package rxextensions

import app.common.Logger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/**
 * Runs the work for its side effects only: completion needs no reaction, a failure is logged.
 */
fun Completable.subscribeIgnoringResult(): Disposable =
    subscribe({}, { Logger.w("Rx", "Ignored failure: $it") })
