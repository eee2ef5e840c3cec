package app.rx.optional

import com.google.common.base.Optional
import io.reactivex.Observable

/**
 * [CacheProvider] holding a shared observable of an absent optional.
 */
object EmptyOptionalSource : CacheProvider {
    /**
     * Built once and shared by every caller of this object.
     */
    private val absentOptionalObservable = Observable.just<Optional<Any>>(Optional.absent())
}
