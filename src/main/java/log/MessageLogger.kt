/*
 * Forwards a message to Logger.d; note that the tag goes first there.
 */
package log

import app.common.Logger

/**
 * Writes messages to the app's log under the tag given.
 */
class MessageLogger {
    fun log(message: String, tag: String) = Logger.d(tag, message)
}
