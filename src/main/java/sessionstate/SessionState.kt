package sessionstate

/**
 * Whether the user is signed in; null when no session is known.
 */
data class SessionState(val isSignedIn: Boolean?)
