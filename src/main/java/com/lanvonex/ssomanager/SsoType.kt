/*
 * GoogleOneTap is kept apart from Google as its own flow.
 */
package com.lanvonex.ssomanager

/**
 * The single sign-on flows a user can start.
 */
enum class SsoType {
    Amazon,
    Facebook,
    Google,
    GoogleOneTap
}
