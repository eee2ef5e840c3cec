/*
 * Makes at most one request, from init, so the state moves from Loading to a final state once per
 * view model. Collectors of accountStateFlow always see the latest value.
 */
package com.lanvonex.account_management.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.Retrofit
import retrofit2.http.GET
import sessionmanager.ZSessionManager

/**
 * The account management address of the signed-in user, asked of the backend once: Loading until
 * it answers, then its address, or Error when there is no session or the call fails.
 */
class AccountViewModel(sessionManager: ZSessionManager, retrofit: Retrofit) : ViewModel() {

    interface AccountApi {
        @GET("account/manage")
        fun getManageAccountUrl(): retrofit2.Call<ManageAccountResponse>
    }

    class ManageAccountResponse(val url: String?)

    /**
     * The mutable state stays private, and accountStateFlow exposes it read-only.
     */
    private val state = MutableStateFlow<AccountState>(AccountState.Loading)
    val accountStateFlow: StateFlow<AccountState> = state

    init {
        // Missing session info counts as not logged in, and no request is made.
        if (sessionManager.getSessionInfo()?.isLoggedIn != true) {
            state.value = AccountState.Error
        } else {
            // enqueue runs the call asynchronously. Retrofit delivers the callbacks on the main
            // thread on Android.
            retrofit.create(AccountApi::class.java).getManageAccountUrl().enqueue(object : retrofit2.Callback<ManageAccountResponse> {
                override fun onResponse(call: retrofit2.Call<ManageAccountResponse>, response: retrofit2.Response<ManageAccountResponse>) {
                    val url = response.body()?.url
                    // A non-2xx reply has a null body and so gives Error. An empty or missing url
                    // gives Error too.
                    state.value = if (url.isNullOrEmpty()) AccountState.Error else AccountState.Url(url)
                }

                override fun onFailure(call: retrofit2.Call<ManageAccountResponse>, t: Throwable) {
                    state.value = AccountState.Error
                }
            })
        }
    }
}
