package com.lanvonex.core.component.hub.vod.orderflow

/**
 * The terms an order is placed under, as shown to the user.
 */
data class TermsAndConditions(val text: String)
