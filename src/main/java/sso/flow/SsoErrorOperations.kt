/*
 * Implements SsoOperations for an already-failed outcome. Both streams only emit an error, which
 * the subclass's toException builds from the stored SsoError.
 */
package sso.flow

import com.lanvonex.ssomanager.provider.SsoException
import sso.SsoError
import sso.SsoResult
import io.reactivex.Completable
import io.reactivex.Single

internal abstract class SsoErrorOperations(private val zError: SsoError) : SsoOperations {

    override fun asCompletable(): Completable {
        // The exception is built anew for each subscriber.
        return Completable.create { it.onError(toException(zError)) }
    }

    override fun asSingle(): Single<SsoResult> {
        return Single.create { it.onError(toException(zError)) }
    }

    abstract fun toException(ssoError: SsoError): SsoException
}
