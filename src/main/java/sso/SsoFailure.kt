package sso

/**
 * A sign-in that gave no token but the saved login and password the user picked instead, so the
 * login goes on with them.
 */
class SsoFailure(val username: String, val password: String) : SsoResult()
