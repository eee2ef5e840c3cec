package com.lanvonex.core.model

/**
 * A campaign a VOD order is placed under; its token goes along with the order.
 */
data class Campaign(val token: String?) : java.io.Serializable
