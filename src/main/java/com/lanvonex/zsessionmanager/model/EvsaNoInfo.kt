/*
 * Holds one backend session as an immutable data class, so two sessions are equal only when every
 * field matches. For example, isLoggedIn true with isActive false gives isLoginRequired true,
 * while a session with isLoggedIn false never requires login.
 */
package com.lanvonex.zsessionmanager.model

import sessionmodel.SessionFlags

/**
 * The user's session with the backend.
 */
data class EvsaNoInfo(
    val isLoggedIn: Boolean,
    val isActive: Boolean,
    val flags: SessionFlags? = null,
    val accountId: String? = null,
    val country: String? = null,
    val language: String? = null,
    val region: String? = null,
    val tenant: String? = null,
    val provider: String? = null,
    val replayAvailability: ZReplayAvailability? = null,
    val sessionRenewedCauseOfZapiException: Boolean = false,
    val clientId: String? = null,
    val sessionId: String? = null,
    /** Whether the account has a subscription; the session answer names none yet. */
    val isSubscribed: Boolean = false
) {
    /**
     * A logged-in session that is no longer active: the user has to log in again.
     */
    val isLoginRequired: Boolean get() = isLoggedIn && !isActive

    enum class ZReplayAvailability { AVAILABLE, NOT_AVAILABLE }

    /**
     * The account's id, empty for a session without an account.
     */
    val userId: String get() = accountId.orEmpty()
}
