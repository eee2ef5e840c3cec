package sso

/**
 * An error reported by a single sign-on provider.
 */
data class SsoError(val code: String?, val message: String?)
