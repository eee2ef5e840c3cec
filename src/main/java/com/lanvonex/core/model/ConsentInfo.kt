package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * One consent the user can give or withdraw in the settings: its id, its title, the user's answer
 * (none yet when null), a page telling more, and the framework it belongs to ("general", "google",
 * "iab", their vendors "general_vendor", "iab_vendor", or "sdk").
 */
class ConsentInfo(
    @SerializedName("id") val identifier: String,
    val title: String,
    val value: Boolean?,
    @SerializedName("redirect_url") val redirectUrl: String?,
    val source: String?
)
