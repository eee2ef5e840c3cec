package com.lanvonex.core.component.hub

/**
 * A page of hubs that a teaser or sub-navigation entry leads to.
 */
data class HubPage(val id: String, val title: String)
