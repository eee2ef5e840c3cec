package com.lanvonex.core.model

/**
 * The order state of a VOD title; the ordered-until time is in seconds.
 */
data class VodStatus(@com.google.gson.annotations.SerializedName("ordered_until") val orderedUntilTimestamp: Long? = null)
