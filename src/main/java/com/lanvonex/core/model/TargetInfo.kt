package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * Targeting that the backend asks an ad request to carry.
 */
class TargetInfo(
    @SerializedName("custom_targeting_parameters") val customTargetingParameters: Map<String, String>?
)
