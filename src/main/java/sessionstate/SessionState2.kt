package sessionstate

/**
 * The current session as one value; each field is null when no session is known.
 */
data class SessionState2(
    val accountId: String?,
    val isLoggedIn: Boolean?,
    val country: String?,
    val language: String?,
    val region: String?,
    val tenant: String?,
    val provider: String?
)
