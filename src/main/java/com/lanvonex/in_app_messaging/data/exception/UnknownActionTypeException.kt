/*
 * Carries only a message, with no cause or extra data.
 */
package com.lanvonex.in_app_messaging.data.exception

class UnknownActionTypeException(message: String) : Exception(message)
