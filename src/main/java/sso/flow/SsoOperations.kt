package sso.flow

import model.SsoResult
import ql.b_2
import ql.y_2

/**
 * Exposes one operation outcome as either a completable or a single.
 */
interface SsoOperations {

    fun asCompletable(): b_2

    fun asSingle(): y_2<SsoResult>
}
