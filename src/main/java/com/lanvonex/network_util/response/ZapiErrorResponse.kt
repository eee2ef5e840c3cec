/*
 * Holds an error body's code and extras, handing out an empty map in place of missing extras so
 * callers need no null check.
 */
package com.lanvonex.network_util.response

/**
 * The body of a failed backend answer: its error code, and the numbers it sent along with it
 * (PIN attempts left, lock times in ms), when it sent any.
 */
class ZapiErrorResponse(private val code: Int, private val extras: Map<String, Number>? = null) {
    fun errorCode(): Int = code

    fun extras(): Map<String, Number> = extras ?: emptyMap()
}
