/*
 * Gson maps the JSON key is_subscribed to isSubscribed, while topics and token map by their own
 * names.
 */
package com.lanvonex.in_app_messaging.data.model

import com.google.gson.annotations.SerializedName

/**
 * The message topics a user can subscribe to, each with its token and subscription state.
 */
class InAppMessageTopicsResponse(val topics: List<Topic>) {
    class Topic(val token: String, @SerializedName("is_subscribed") val isSubscribed: Boolean)
}
