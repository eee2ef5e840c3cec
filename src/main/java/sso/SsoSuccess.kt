package sso

/**
 * A single sign-on flow that ended with the provider's token for the backend login.
 */
class SsoSuccess(val token: String) : SsoResult()
