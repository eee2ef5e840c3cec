/*
 * Each style's serialized value is its constant name in lower case, for example BRANDING_DAY and
 * "branding_day".
 */
package com.lanvonex.core.model

/**
 * The ad styles the backend serves; serialized is the name the backend knows a style by.
 */
enum class AdStyle(val serialized: String) {
    INTERSTITIAL("interstitial"),
    BRANDING_DAY("branding_day"),
    MOBILE_BANNER("mobile_banner"),
    TV_SIDE_AD("tv_side_ad")
}
