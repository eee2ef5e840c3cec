/*
 * Wraps Retrofit's RxJava 2 adapter so that Single, Observable and Completable calls renew the
 * session once after an HTTP 401 and then run again. Other return types pass through unchanged.
 */
package calladapter

import com.lanvonex.core.service.retrofit.SessionService
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import network.CallAdapterFactory
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * Adapts calls to RxJava 2 types; when the backend answers that there is no session (HTTP 401),
 * a new session is loaded through the session service and the call is made once more.
 */
class SessionCallAdapterFactory(private val sessionService: SessionService) : CallAdapterFactory() {
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null delegate means RxJava cannot adapt the type, and returning null lets Retrofit try
        // its next factory.
        @Suppress("UNCHECKED_CAST")
        val delegate = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = delegate.responseType()

            /**
             * Observable's retryWhen gives an Observable of errors, so it is turned into a
             * buffered Flowable for the shared logic, then back into an Observable.
             */
            override fun adapt(call: Call<Any>): Any = when (val adapted = delegate.adapt(call)) {
                is Single<*> -> adapted.retryWhen(::renewSessionOnce)
                is Observable<*> -> adapted.retryWhen { errors -> renewSessionOnce(errors.toFlowable(BackpressureStrategy.BUFFER)).toObservable() }
                is Completable -> adapted.retryWhen(::renewSessionOnce)
                else -> adapted
            }
        }
    }

    /**
     * Errors are paired with attempts 1 and 2. A first 401 loads a session, and its success
     * resubscribes the call. Any other first error, a failed session load or any second error ends
     * the call with that error.
     */
    private fun renewSessionOnce(errors: Flowable<Throwable>): Flowable<Any> =
        errors.zipWith(Flowable.range(1, 2), { error: Throwable, attempt: Int -> Pair(error, attempt) })
            .flatMapSingle { (error, attempt) ->
                if (attempt == 1 && error is HttpException && error.code() == 401) {
                    sessionService.loadSession().map { it as Any }
                } else {
                    Single.error(error)
                }
            }
}
