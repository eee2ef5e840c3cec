package rxextensions

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes with only an item callback.
 */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }
