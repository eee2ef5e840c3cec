/*
 * Stand-in for the single sign-on module, whose sign-in services (Login with Amazon, Google
 * Sign-In, Facebook Login) no registry here serves. With no sign-in service on the device, SSO is
 * reported not available, every sign-in fails with the provider's error and there is nothing to
 * log out of or release.
 */
package com.lanvonex.ssomanager

import android.content.Context
import com.lanvonex.ssomanager.provider.SsoException
import io.reactivex.Observable
import io.reactivex.Single
import sso.SsoError
import sso.SsoResult

class SsoManager(private val context: Context, private val config: SsoManagerConfig) {
    fun init() {
    }

    fun isSsoAvailable(): Boolean = false

    fun observeSsoStatus(): Observable<Boolean> = Observable.just(isSsoAvailable())

    fun signIn(ssoType: SsoType): Single<SsoResult> {
        val error = SsoError(null, "$ssoType sign-in is not available on this device")
        return Single.error(
            when (ssoType) {
                SsoType.Amazon -> SsoException.AmazonSsoException(error)
                SsoType.Facebook -> SsoException.FacebookSsoException(error)
                SsoType.Google, SsoType.GoogleOneTap -> SsoException.GoogleSsoException(error)
            }
        )
    }

    fun logoutAmazon() {
    }

    fun logoutGoogle() {
    }

    fun logoutFacebook() {
    }

    fun release() {
    }
}
