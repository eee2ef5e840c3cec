package rx

import app.common.Logger
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes with the given success handler; a failure is logged instead of reaching RxJava's
 * global error handler.
 */
fun <T> Single<T>.subscribeWithErrorHandling(onSuccess: (T) -> Unit): Disposable =
    subscribe(onSuccess) { Logger.e("Rx", "request failed: ${it.message}", it) }
