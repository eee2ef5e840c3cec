/*
 * Lets callers consume one SSO operation as a Completable or as a Single.
 */
package sso.flow

import sso.SsoResult
import io.reactivex.Completable
import io.reactivex.Single

interface SsoOperations {

    fun asCompletable(): Completable

    fun asSingle(): Single<SsoResult>
}
