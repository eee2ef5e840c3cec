/*
 * Thin Retrofit adapter over the app's CallAdapterFactory, built only through create.
 */
package rx

import network.CallAdapterFactory
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * The call adapter factory Retrofit is given, adapting calls through the app's own factory.
 */
class RxCallAdapterFactory private constructor(private val factory: CallAdapterFactory) : CallAdapter.Factory() {
    /**
     * Returns whatever the wrapped factory returns; null tells Retrofit to try its next registered
     * factory.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? =
        factory.get(returnType, annotations, retrofit)

    companion object {
        fun create(factory: CallAdapterFactory) = RxCallAdapterFactory(factory)
    }
}
