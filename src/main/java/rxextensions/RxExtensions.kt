package rxextensions

import app.common.Logger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes with only an item callback.
 */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }

/**
 * Runs the work without waiting for it; a failure is only logged.
 */
fun Completable.fireAndForget(): Disposable = subscribe({}, { Logger.warn("fireAndForget", "Failed: $it") })

/**
 * Subscribes with only a success callback; a failure is only logged.
 */
fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { Logger.warn("subscribeOnSuccess", "Failed: $it") })

/**
 * Runs the work for its side effects only: completion needs no reaction, a failure is logged.
 */
fun Completable.subscribeIgnoringResult(): Disposable =
    subscribe({}, { Logger.warn("subscribeIgnoringResult", "Failed: $it") })
