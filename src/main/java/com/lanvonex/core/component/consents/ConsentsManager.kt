/*
 * Declares only clear; what is stored and cleared is left to implementations.
 */
package com.lanvonex.core.component.consents

/**
 * Holds the user's consent choices.
 */
interface ConsentsManager {
    fun clear()
}
