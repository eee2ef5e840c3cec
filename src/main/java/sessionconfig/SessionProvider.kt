package sessionconfig

/**
 * What the app tells the session manager about itself: the tenant it belongs to, for sessions
 * whose answer names none.
 */
class SessionProvider(val tenant: String)
