/*
 * Extension functions that subscribe with only the success callback a caller needs. Any error goes
 * to Logger.e under one tag, so no error reaches RxJava's handler for undelivered errors.
 */
package app.util

import app.common.Logger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscriptions whose errors are logged rather than thrown.
 */
private const val TAG = "RxSubscriptions"

fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { Logger.e(TAG, "single failed", it) })

fun <T> Observable<T>.subscribeObservable(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { Logger.e(TAG, "observable failed", it) })

fun Completable.subscribeCompletable(): Disposable =
    subscribe({}, { Logger.e(TAG, "completable failed", it) })
