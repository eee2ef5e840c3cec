/*
 * Gson reads is_subscribed into a nullable field, so a missing key leaves it null.
 */
package com.lanvonex.in_app_messaging.data.model

import com.google.gson.annotations.SerializedName

class SubscriptionResponse(@SerializedName("is_subscribed") val isSubscribed: Boolean?)
