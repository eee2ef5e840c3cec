package sso

/**
 * The outcome of a single sign-on flow.
 */
abstract class SsoResult
