/*
 * Declares the two operations on the app's login state, `reset` and `clear`.
 */
package com.lanvonex.core.component.login

/**
 * Holds the login state of the app.
 */
interface LoginManager {
    fun reset()
    fun clear()
}
