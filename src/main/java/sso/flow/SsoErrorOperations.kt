package sso.flow

import com.lanvonex.ssomanager.provider.SsoException
import model.SsoError
import model.SsoResult
import ql.b_2
import ql.y_2

/**
 * Both forms only ever fail, each emitting a fresh exception built from the stored error when
 * subscribed.
 */
internal abstract class SsoErrorOperations(private val zError: SsoError) : SsoOperations {

    override fun asCompletable(): b_2 {
        return b_2.g { it.onError(toException(zError)) }
    }

    override fun asSingle(): y_2<SsoResult> {
        return y_2.e { it.onError(toException(zError)) }
    }

    abstract fun toException(ssoError: SsoError): SsoException
}
