/*
 * Stand-in for the single sign-on module, whose sign-in services (Login with Amazon, Google
 * Sign-In, Facebook Login) no registry here serves. With no sign-in service on the device, SSO is
 * reported not available, every sign-in fails with the provider's error and there is nothing to
 * log out of or release. Only a test's own call (signInAccountForTest) puts an account of a
 * provider on the device (kept in the app's private storage): SSO is then available and that
 * provider's sign-in answers the account's token.
 */
package com.lanvonex.ssomanager

import android.content.Context
import com.lanvonex.ssomanager.provider.SsoException
import io.reactivex.Observable
import io.reactivex.Single
import sso.SsoError
import sso.SsoResult
import sso.SsoSuccess

class SsoManager(private val context: Context, private val config: SsoManagerConfig) {
    fun init() {
    }

    private val accounts = context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE)

    fun isSsoAvailable(): Boolean = accounts.all.isNotEmpty()

    fun observeSsoStatus(): Observable<Boolean> = Observable.just(isSsoAvailable())

    fun signIn(ssoType: SsoType): Single<SsoResult> {
        accounts.getString(ssoType.name, null)?.let { return Single.just(SsoSuccess(it)) }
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

    companion object {
        private const val ACCOUNTS = "sso_stand_in_accounts"

        /** For tests only: an account of the provider is signed in on the device; its sign-in gives the token. */
        @JvmStatic
        fun signInAccountForTest(context: Context, ssoType: SsoType, token: String) {
            context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE).edit().putString(ssoType.name, token).apply()
        }
    }
}
