/*
 * Base for ad kinds; serializedName names the kind in impression tracking.
 */
package com.lanvonex.core.provider

sealed class AdType(val serializedName: String) {
}
