/*
 * Maps the backend's session JSON to fields through Gson, with each snake_case key named in its
 * SerializedName. Every constructor parameter has a default, so a key absent from the JSON reads
 * as false or null.
 */
package dto

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to every session call (hello, login, session fetch, logout).
 */
class SessionDto(
    @SerializedName("logged_in") val loggedIn: Boolean = false,
    @SerializedName("active") val active: Boolean = false,
    @SerializedName("user_state_changed") val userStateChanged: Boolean = false,
    @SerializedName("country") val country: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("region") val region: String? = null,
    @SerializedName("replay_availability") val replayAvailability: String? = null,
    @SerializedName("account") val account: Account? = null,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("session_id") val sessionId: String? = null
) {
    /**
     * The object under the account key; each of its fields is null when its key is absent.
     */
    class Account(
        @SerializedName("id") val id: String? = null,
        @SerializedName("tenant") val tenant: String? = null,
        @SerializedName("provider") val provider: String? = null
    )
}
