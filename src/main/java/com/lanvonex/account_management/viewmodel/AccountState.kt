/*
 * Starts as Loading, then moves to Error or to Url, which carries the address to open.
 */
package com.lanvonex.account_management.viewmodel

/**
 * Where fetching the account management address stands.
 */
sealed class AccountState {
    object Loading : AccountState()
    object Error : AccountState()
    class Url(val url: String) : AccountState()
}
