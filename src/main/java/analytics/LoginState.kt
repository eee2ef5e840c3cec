/*
 * Login outcome events for the PA trackers, one subclass per outcome; Error and Failure carry a
 * code property, and the two success outcomes carry none.
 */
package analytics

import tracking.AnalyticsEvent

/**
 * The outcome of a login attempt, sent to the PA tracker: a server error (with its code), a
 * refused login (with its code), a finished credential login or a finished SSO login.
 */
sealed class LoginState(name: String, properties: Map<String, String> = emptyMap()) :
    AnalyticsEvent(name, TrackerRegistry.paTrackers, properties) {

    class Error(code: String) : LoginState("LOGIN_ERROR", mapOf("code" to code))

    class Failure(code: String) : LoginState("LOGIN_FAILURE", mapOf("code" to code))

    class Success private constructor() : LoginState("LOGIN_SUCCESS") {
        companion object {
            @JvmField
            val SUCCESS = Success()
        }
    }

    class Completed private constructor() : LoginState("LOGIN_COMPLETED") {
        companion object {
            @JvmField
            val COMPLETED = Completed()
        }
    }
}
